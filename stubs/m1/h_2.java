// Stand-in for a bundled media library's player id: a() gives its log session id.
package m1;

import android.media.metrics.LogSessionId;

public final class h_2 {
    public final LogSessionId logSessionId;

    public h_2(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }

    public LogSessionId a() {
        return logSessionId;
    }
}
