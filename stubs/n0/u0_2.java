// Stand-in for a bundled library's state with an ordinal a.
package n0;

public abstract class u0_2 {
    public final int a;

    protected u0_2(int a) {
        this.a = a;
    }
}
