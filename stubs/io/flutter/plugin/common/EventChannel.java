// Stand-in for the Flutter engine's EventChannel (the host): setStreamHandler sets its stream
// handler.
package io.flutter.plugin.common;

public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Told when the Dart side starts and stops listening to an event channel. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Sends events to the Dart side. */
    public interface EventSink {
        void success(Object event);
    }
}
