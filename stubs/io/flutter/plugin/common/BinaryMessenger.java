// Stand-in for the Flutter engine's binary messenger (the host): channels register by name, and
// the Dart side's method calls and event subscriptions are routed to their handlers. Arguments
// and replies are passed as Java values; no codec is involved.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    private final Map<String, Object> handlers = new ConcurrentHashMap<>();

    public void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a method call from the Dart side; null when no handler is set for the channel. */
    public MethodReply invokeMethod(String channel, String method, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            return null;
        }
        MethodReply reply = new MethodReply();
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The Dart side starts listening to an event channel; false when no handler is set. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink events) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(arguments, events);
        return true;
    }

    /** The Dart side stops listening to an event channel. */
    public void cancel(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onCancel(arguments);
        }
    }
}
