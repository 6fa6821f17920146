// Stand-in for kotlin.text.StringsKt (startsWith, toLongOrNull): hands on to kotlin-stdlib.
package qb;

import kotlin.text.StringsKt;

public final class o_2 {
    public static boolean C(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static Long D(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
