// Stand-in for a bundled media library's session helpers: d() is the "none" log session id.
package m1;

import android.media.metrics.LogSessionId;

public final class c_2 {
    public static LogSessionId d() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }
}
