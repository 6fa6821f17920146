// Stand-in for kotlinx.coroutines.Dispatchers.Main (the main looper under kotlinx-coroutines-android).
package xb;

import kotlinx.coroutines.Dispatchers;

public final class o_2 {
    public static final tb.a_2 a = new tb.a_2(Dispatchers.getMain());
}
