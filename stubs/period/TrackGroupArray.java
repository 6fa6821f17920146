// Stand-in for the media player's track group array: its groups.
package period;

import java.util.List;

public final class TrackGroupArray {
    public final List groups;

    public TrackGroupArray(List groups) {
        this.groups = groups;
    }
}
