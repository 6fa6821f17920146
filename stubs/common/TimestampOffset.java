// Stand-in for the media player's timestamp adjuster (only built).
package common;

public final class TimestampOffset {
    public TimestampOffset(long firstSampleTimestampUs) {
    }
}
