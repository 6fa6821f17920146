// Stand-in for the media player's track selector: its lock and parameters.
package selection;

public final class TrackSelector {
    public final Object lock = new Object();
    public Object parameters;
}
