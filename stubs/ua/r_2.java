// Stand-in for kotlin.collections.MapsKt.mapOf(pairs): hands on to kotlin-stdlib.
package ua;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class r_2 {
    /** A map of the pairs, in order. */
    public static Map F(ta.c_2... pairs) {
        Pair[] kotlinPairs = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            kotlinPairs[i] = new Pair(pairs[i].a, pairs[i].b);
        }
        return MapsKt.mapOf(kotlinPairs);
    }
}
