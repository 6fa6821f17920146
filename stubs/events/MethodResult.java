// Stand-in for a plugin's method-call reply: hands on to the engine's reply object.
package events;

public final class MethodResult {
    public final ea.o_2 result;

    public MethodResult(ea.o_2 result) {
        this.result = result;
    }

    public void notImplemented() {
        result.notImplemented();
    }
}
