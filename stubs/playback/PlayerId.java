// Stand-in for a bundled media library's player id: getLogSessionId() gives its log session id.
package playback;

import android.media.metrics.LogSessionId;

public final class PlayerId {
    public final LogSessionId logSessionId;

    public PlayerId(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }

    public LogSessionId getLogSessionId() {
        return logSessionId;
    }
}
