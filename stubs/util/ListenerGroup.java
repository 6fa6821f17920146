// Stand-in for a bundled media library's listener set: events are queued for every listener and
// delivered in order by flush; send does both.
package util;

import java.util.ArrayDeque;
import java.util.ArrayList;

import common.ListenerEvent;

public final class ListenerGroup {
    public final ArrayList<Object> listeners = new ArrayList<>();
    private final ArrayDeque<Runnable> queued = new ArrayDeque<>();

    public void queue(int eventId, ListenerEvent event) {
        for (Object listener : listeners) {
            queued.add(() -> event.invoke(listener));
        }
    }

    public void flush() {
        while (!queued.isEmpty()) {
            queued.poll().run();
        }
    }

    public void send(int eventId, ListenerEvent event) {
        queue(eventId, event);
        flush();
    }
}
