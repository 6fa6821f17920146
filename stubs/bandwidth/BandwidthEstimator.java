// Stand-in for a bundled media library's bandwidth meter: its network type, country, estimate,
// sample counters and window; initialEstimate looks up a type's starting estimate, reportSample
// keeps the last sample reported.
package bandwidth;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.function.LongSupplier;

public final class BandwidthEstimator {
    public final Context context;
    public final LongSupplier clock = SystemClock::elapsedRealtime;
    public final HashMap<Integer, Long> initialEstimates = new HashMap<>();
    public final SampleWindow slidingWindow = new SampleWindow();
    public int networkType;
    public boolean resetOnNetworkChange;
    public String countryCode;
    public long estimate;
    public int activeStreams;
    public long sampleStart;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsed;
    /** Elapsed ms, bytes and estimate of the last sample reported. */
    public long[] lastSample;

    public BandwidthEstimator(Context context) {
        this.context = context;
    }

    public long initialEstimate(int networkType) {
        return initialEstimates.getOrDefault(networkType, 1_000_000L);
    }

    public void reportSample(int elapsedMs, long bytes, long estimate) {
        lastSample = new long[]{elapsedMs, bytes, estimate};
    }
}
