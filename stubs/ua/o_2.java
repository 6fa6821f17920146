// Stand-in for kotlin.collections.EmptyList: the shared empty list of kotlin-stdlib.
package ua;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class o_2 {
    public static final List a = CollectionsKt.emptyList();
}
