// Stand-in for a kotlinx.coroutines context element: holds the real CoroutineContext.
package tb;

import kotlin.coroutines.CoroutineContext;

public class a_2 {
    public final CoroutineContext context;

    public a_2(CoroutineContext context) {
        this.context = context;
    }
}
