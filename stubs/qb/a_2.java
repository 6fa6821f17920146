// Stand-in for kotlin.text.Charsets: the UTF-8 charset of kotlin-stdlib.
package qb;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class a_2 {
    public static final Charset a = Charsets.UTF_8;
}
