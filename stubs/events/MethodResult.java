// Stand-in for a plugin's method-call reply: hands on to the engine's reply object.
package events;

import io.flutter.plugin.common.MethodChannel;

public final class MethodResult {
    public final MethodChannel.Result result;

    public MethodResult(MethodChannel.Result result) {
        this.result = result;
    }

    public void notImplemented() {
        result.notImplemented();
    }
}
