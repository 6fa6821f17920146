// Stand-in for kotlin.collections.AbstractList: a read-only list whose size is b(); hands on to kotlin-stdlib.
package ua;

import kotlin.collections.AbstractList;

public abstract class d_2 extends AbstractList {
    public d_2(int unused) {
    }

    public abstract int b();

    @Override
    public final int getSize() {
        return b();
    }
}
