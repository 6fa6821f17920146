// Stand-in for the media player's base renderer: its lock and capabilities listener.
package renderer;

import selection.TrackSelector;

public class BaseRenderer {
    public final Object lock = new Object();
    public TrackSelector capabilitiesListener;
}
