// Stand-in for kotlinx.coroutines.Dispatchers.IO under the type name the files use.
package zb;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class d_2 extends tb.a_2 {
    public static final d_2 c = new d_2(Dispatchers.getIO());

    private d_2(CoroutineContext context) {
        super(context);
    }
}
