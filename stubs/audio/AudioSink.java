// Stand-in for the media player's audio sink: the state its callbacks read and set.
package audio;

import java.util.concurrent.atomic.AtomicInteger;

import shared.Holder;

public final class AudioSink {
    public static final AtomicInteger pendingReleaseCount = new AtomicInteger();
    public StreamCallback streamCallback;
    // Holds the AudioRenderer listening, or is null.
    public Holder listener;
    public AudioConfiguration configuration;
    public AudioOutput output;
    public long lastFeedElapsedRealtimeMs;
    public boolean wakeupEnabled;
    public boolean dataRequested;
}
