// Stand-in for a bundled lifecycle library's process lifecycle owner: started (a) and resumed (b)
// counts, whether pause (c) and stop (d) were sent, and its registry r.
package androidx.lifecycle;

public final class d0_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final v_2 r = new v_2();
}
