// Stand-in for a bundled library's frame gate: a frame is requested, and active until it comes.
package frames;

import android.view.Choreographer;

public final class FrameScheduler {
    public boolean active;
    public boolean requested;

    public void begin() {
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> active = false);
    }
}
