// Stand-in for kotlin.collections.ArraysKt.asList: hands on to kotlin-stdlib.
package ua;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class j_2 {
    public static List z(Object[] array) {
        return ArraysKt.asList(array);
    }
}
