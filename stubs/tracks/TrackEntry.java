// Stand-in for the media player's track entry: its value.
package tracks;

public final class TrackEntry {
    public final Object value;

    public TrackEntry(Object value) {
        this.value = value;
    }
}
