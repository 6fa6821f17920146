// Stand-in for the Flutter engine's EventChannel (the host): only its StreamHandler type is used.
package io.flutter.plugin.common;

public final class EventChannel {
    private EventChannel() {
    }

    /** Told when the Dart side starts and stops listening to an event channel. */
    public interface StreamHandler {
        void onListen(Object arguments, ea.g_2 events);

        void onCancel(Object arguments);
    }
}
