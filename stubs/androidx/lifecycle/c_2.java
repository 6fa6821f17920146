// Stand-in for a bundled lifecycle library's observer method reference: a is the call type (0, 1
// or 2 arguments), b the method.
package androidx.lifecycle;

import java.lang.reflect.Method;

public final class c_2 {
    public final int a;
    public final Method b;

    public c_2(int callType, Method method) {
        this.a = callType;
        this.b = method;
    }
}
