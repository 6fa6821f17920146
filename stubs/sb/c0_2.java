// Stand-in for kotlinx.coroutines.Dispatchers.Default.
package sb;

import kotlinx.coroutines.Dispatchers;

public final class c0_2 {
    public static final zb.e_2 a = new zb.e_2(Dispatchers.getDefault());
}
