// Stand-in for kotlin.collections.CollectionsKt list helpers: hands on to kotlin-stdlib.
package ua;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    public static List K(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Object C(List items) {
        return CollectionsKt.first(items);
    }

    public static Object G(List items) {
        return CollectionsKt.last(items);
    }

    /** The largest of the numbers, or null for an empty collection. */
    public static Double H(Collection numbers) {
        return CollectionsKt.maxOrNull((Iterable<Double>) numbers);
    }
}
