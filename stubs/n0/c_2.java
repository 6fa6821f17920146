// Stand-in for one kind of the bundled library's state (n0.u0_2).
package n0;

public final class c_2 extends u0_2 {
    public c_2(int a) {
        super(a);
    }
}
