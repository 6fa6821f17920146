// Stand-in for a bundled media library's analytics collector: report queues an event for its
// listeners; eventTime is the elapsed-realtime clock.
package analytics;

import android.os.SystemClock;

import common.ListenerEvent;
import util.ListenerGroup;

public final class EventReporter {
    public final ListenerGroup listeners = new ListenerGroup();

    public long eventTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Ignores eventTime, which media3's collector stores per event.
     */
    public void report(long eventTime, int eventId, ListenerEvent event) {
        listeners.queue(eventId, event);
    }
}
