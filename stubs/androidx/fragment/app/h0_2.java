// Stand-in for a bundled media library's receiver registration: the context b and the receiver c.
package androidx.fragment.app;

public final class h0_2 {
    public final Object b;
    public final Object c;

    public h0_2(Object context, Object receiver) {
        this.b = context;
        this.c = receiver;
    }
}
