// Stand-in for the media player's posted audio event (an underrun or a release); delivery to the player's listeners is not rebuilt.
package audio;

import events.EventDispatcher;

public final class DispatchTask implements Runnable {
    public final EventDispatcher dispatcher;
    public final Object event;
    public final long bufferSize;
    public final long durationMs;
    public final long elapsedSinceLastFeedMs;

    public DispatchTask(EventDispatcher dispatcher, int bufferSize, long durationMs, long elapsedSinceLastFeedMs) {
        this.dispatcher = dispatcher;
        this.event = null;
        this.bufferSize = bufferSize;
        this.durationMs = durationMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
    }

    public DispatchTask(EventDispatcher dispatcher, ReleaseEvent event, int unused) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.bufferSize = 0;
        this.durationMs = 0;
        this.elapsedSinceLastFeedMs = 0;
    }

    @Override
    public void run() {
    }
}
