// Stand-in for a bundled media library's session helpers: none() is the "none" log session id.
package playback;

import android.media.metrics.LogSessionId;

public final class LogSessionIds {
    public static LogSessionId none() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }
}
