// Stand-in for the media player's media period: its track groups, readable once prepared.
package period;

public final class PreparedPeriod {
    public boolean prepared;
    public TrackGroupArray trackGroups;

    public void assertPrepared() {
        if (!prepared) {
            throw new IllegalStateException("Period not prepared");
        }
    }
}
