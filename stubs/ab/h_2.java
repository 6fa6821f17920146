// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under the names the files use:
// g = invoke, i = create, l = invokeSuspend.
package ab;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda implements ya.c_2 {
    public h_2(int arity, ya.c_2 completion) {
        super(arity, completion);
    }

    public abstract Object g(Object receiver, Object completion);

    public abstract ya.c_2 i(Object value, ya.c_2 completion);

    public abstract Object l(Object result);

    public Object invoke(Object receiver, Object completion) {
        return g(receiver, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) i(value, completion instanceof ya.c_2 ? (ya.c_2) completion : new ya.c_2() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                ((Continuation<Object>) completion).resumeWith(result);
            }
        });
    }

    @Override
    public final Object invokeSuspend(Object result) {
        return l(result);
    }
}
