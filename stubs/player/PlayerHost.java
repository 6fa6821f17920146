// Stand-in for a bundled media library's player: its analytics reporter and its core.
package player;

import analytics.EventReporter;

public final class PlayerHost {
    public final EventReporter reporter = new EventReporter();
    public PlayerCore player;
}
