// Stand-in for kotlinx.coroutines' context scope: a CoroutineScope over the given context.
package xb;

import kotlin.coroutines.CoroutineContext;

public final class d_2 implements sb.t_2 {
    private final CoroutineContext context;

    public d_2(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
