// Stand-in for the media player's audio renderer: its event dispatcher and wakeup listener.
package audio;

import events.EventDispatcher;
import renderer.BaseRenderer;
import renderer.WakeupListener;

public final class AudioRenderer extends BaseRenderer {
    public EventDispatcher eventDispatcher;
    public WakeupListener wakeupListener;
}
