// Stand-in for kotlinx.coroutines' CoroutineScope(), scope.cancel() and launch(): hands on to
// kotlinx-coroutines.
package sb;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class v_2 {
    public static xb.d_2 a(tb.a_2 context) {
        return new xb.d_2(CoroutineScopeKt.CoroutineScope(context.context).getCoroutineContext());
    }

    public static void b(t_2 scope) {
        CoroutineScopeKt.cancel(scope, null);
    }

    /** Launches block in scope; bit 1 of mask leaves the context at its default. */
    public static c1_2 i(t_2 scope, tb.a_2 context, Function2 block, int mask) {
        boolean defaultContext = (mask & 1) != 0 || context == null;
        return new c1_2(BuildersKt.launch(scope, defaultContext ? EmptyCoroutineContext.INSTANCE : context.context,
                CoroutineStart.DEFAULT, block));
    }
}
