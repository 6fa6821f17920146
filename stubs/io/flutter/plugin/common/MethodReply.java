// Stand-in for the Flutter engine's reply object handed to method handlers: it keeps the reply
// for the Dart side (the host) to read.
package io.flutter.plugin.common;

public final class MethodReply implements MethodChannel.Result {
    /** Null until replied; then {"success", value}, {"error", code, message, details} or {"notImplemented"}. */
    public volatile Object[] reply;

    @Override
    public void success(Object result) {
        // A second reply overwrites the first in this stub, while Flutter throws
        // IllegalStateException on a second reply.
        reply = new Object[]{"success", result};
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply = new Object[]{"error", errorCode, errorMessage, errorDetails};
    }

    @Override
    public void notImplemented() {
        reply = new Object[]{"notImplemented"};
    }
}
