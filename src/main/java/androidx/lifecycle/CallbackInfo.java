/*
 * Builds, from a map of callback references to lifecycle events, the reverse index from each event
 * to its callbacks, and invokes one such list reflectively on a target. Each reference's call type
 * decides whether the method gets no arguments, the owner, or the owner and the event.
 */
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import errors.ErrorHandler;
import failures.FailureReporter;

// Groups observer callbacks by lifecycle event and invokes them.
public final class CallbackInfo {
    /**
     * Holds the map passed to the constructor, keyed by MethodReference with Lifecycle.Event
     * values. Its iteration order fixes the order inside each list of eventToCallbacks.
     */
    public final HashMap callbackToEvent;
    /**
     * Maps each Lifecycle.Event to an ArrayList of MethodReference. An event with no callbacks has
     * no entry, so get returns null, which invokeCallbacks accepts.
     */
    public final HashMap eventToCallbacks;

    /**
     * Inverts the callback-to-event map into event to list of callbacks. Callbacks for the same
     * event keep the map's iteration order.
     */
    public CallbackInfo(HashMap callbackMap) {
        this.callbackToEvent = callbackMap;
        eventToCallbacks = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) callbackMap.entrySet()) {
            Lifecycle.Event event = (Lifecycle.Event) entry.getValue();
            List list = (List) eventToCallbacks.get(event);
            if (list == null) {
                list = new ArrayList<>();
                eventToCallbacks.put(event, list);
            }
            list.add((MethodReference) entry.getKey());
        }
    }

    // Call types: 0 takes no arguments, 1 takes the owner, 2 takes the owner and the event.
    public static void invokeCallbacks(List list, LifecycleOwner owner, Lifecycle.Event event, Object target) {
        // A null list does nothing.
        if (list != null) {
            // Callbacks run from last to first. The first one that throws is reported, and the
            // remaining callbacks are skipped. A call type other than 0, 1 or 2 invokes nothing.
            int i = list.size() - 1;
            while (i >= 0) {
                MethodReference callback = (MethodReference) list.get(i);
                Method method = callback.method;
                try {
                    int type = callback.callType;
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                // The owner comes before the event, so a type 2 method must
                                // declare its parameters in that order.
                                method.invoke(target, owner, event);
                            }
                        } else {
                            method.invoke(target, owner);
                        }
                    } else {
                        method.invoke(target, (Object[]) null);
                    }
                    i--;
                } catch (InvocationTargetException e) {
                    // The cause is reported, not the reflective wrapper.
                    FailureReporter.report("Failed to call observer method", e.getCause());
                    return;
                } catch (IllegalAccessException e) {
                    // Access errors go to ErrorHandler instead of FailureReporter, and they also
                    // end the pass early.
                    ErrorHandler.handle(e);
                    return;
                }
            }
            return;
        }
    }
}
