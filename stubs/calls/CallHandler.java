// Stand-in for a plugin's method-call handler: the reply of the call it answers.
package calls;

import events.MethodResult;

public final class CallHandler {
    public final MethodResult result;

    public CallHandler(MethodResult result) {
        this.result = result;
    }
}
