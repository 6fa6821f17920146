// Stand-in for kotlin.text.StringsKt (isBlank, trim, split): hands on to kotlin-stdlib.
package qb;

import java.util.List;

import kotlin.text.StringsKt;

public final class h_2 {
    public static boolean M(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence Y(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static List U(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
