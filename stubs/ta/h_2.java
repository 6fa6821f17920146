// Stand-in for kotlin.Unit under the name the files use: the one unit value.
package ta;

public final class h_2 {
    public static final h_2 a = new h_2();

    private h_2() {
    }
}
