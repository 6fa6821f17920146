// Stand-in for a bundled lifecycle library's observer method reference: the call type (0, 1 or 2
// arguments) and the method.
package androidx.lifecycle;

import java.lang.reflect.Method;

public final class MethodReference {
    public final int callType;
    public final Method method;

    /**
     * The library's version also makes the method accessible and has invokeCallback.
     */
    public MethodReference(int callType, Method method) {
        this.callType = callType;
        this.method = method;
    }
}
