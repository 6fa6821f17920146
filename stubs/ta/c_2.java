// Stand-in for kotlin.Pair under the name the files use: a pair with fields a and b.
package ta;

public final class c_2 {
    public final Object a;
    public final Object b;

    public c_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
