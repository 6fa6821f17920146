// Stand-in for the builder of n1.f_2 (offload support).
package d3;

import n1.f_2;

public final class e_2 {
    public boolean a;
    public boolean b;
    public boolean c;

    public f_2 a() {
        return new f_2(a, b, c);
    }
}
