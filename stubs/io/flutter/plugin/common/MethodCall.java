// Stand-in for the Flutter engine's MethodCall: the method's name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument of a map of arguments; null when there is no such key or no map. */
    public Object argument(String key) {
        // Arguments that are not a map give null in this stub. Flutter throws ClassCastException
        // for them.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
