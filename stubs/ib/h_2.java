// Stand-in for kotlin.jvm.internal.Intrinsics.areEqual: null-safe equals of kotlin-stdlib.
package ib;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
