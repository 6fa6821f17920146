// Stand-in for a bundled media library's player internals: the context, the audio session state,
// and whether it plays when ready (and why that last changed).
package player;

import android.content.Context;

import util.SessionState;

public final class PlayerCore {
    public final Context context;
    public final SessionState sessionState;
    public boolean playWhenReady = true;
    public int changeReason;

    public PlayerCore(Context context, SessionState sessionState) {
        this.context = context;
        this.sessionState = sessionState;
    }

    public void updatePlayback(int reason, boolean playWhenReady) {
        this.changeReason = reason;
        this.playWhenReady = playWhenReady;
    }
}
