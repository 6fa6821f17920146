// Stand-in for the media player's time helpers.
package common;

public final class Util {
    // The unset time.
    public static final long UNSET = -9223372036854775807L;

    /** Microseconds that frames take at the sample rate. */
    public static long sampleCountToDuration(long frames, int sampleRate) {
        return frames * 1000000L / sampleRate;
    }

    /** Microseconds to milliseconds; the unset time stays as it is. */
    public static long toMillis(long timeUs) {
        return timeUs == UNSET ? UNSET : timeUs / 1000;
    }
}
