// Stand-in for kotlin.collections.CollectionsKt.listOf(element): hands on to kotlin-stdlib.
package b6;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class g_2 {
    public static List p(Object element) {
        return CollectionsKt.listOf(element);
    }
}
