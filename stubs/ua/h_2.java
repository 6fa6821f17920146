// Stand-in for kotlin.collections.ArraysKt.getOrNull: hands on to kotlin-stdlib.
package ua;

import kotlin.collections.ArraysKt;

public final class h_2 {
    /** The array's element at index, or null outside it. */
    public static Object x(int index, Object[] array) {
        return ArraysKt.getOrNull(array, index);
    }
}
