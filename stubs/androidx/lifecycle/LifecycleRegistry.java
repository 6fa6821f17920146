// Stand-in for a bundled lifecycle library's registry: handleLifecycleEvent handles an event, kept
// in order in handledEvents.
package androidx.lifecycle;

import java.util.ArrayList;

public final class LifecycleRegistry {
    public final ArrayList<Lifecycle.Event> handledEvents = new ArrayList<>();

    /**
     * Only records the event; the library's registry also changes state and notifies observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        handledEvents.add(event);
    }
}
