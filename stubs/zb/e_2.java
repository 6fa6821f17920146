// Stand-in for the type of kotlinx.coroutines.Dispatchers.Default.
package zb;

import kotlin.coroutines.CoroutineContext;

public final class e_2 extends tb.a_2 {
    public e_2(CoroutineContext context) {
        super(context);
    }
}
