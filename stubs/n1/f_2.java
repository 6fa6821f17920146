// Stand-in for a bundled media library's offload support: supported, gapless, speed change;
// d is "not supported".
package n1;

public final class f_2 {
    public static final f_2 d = new f_2(false, false, false);

    public final boolean a;
    public final boolean b;
    public final boolean c;

    public f_2(boolean supported, boolean gaplessSupported, boolean speedChangeSupported) {
        this.a = supported;
        this.b = gaplessSupported;
        this.c = speedChangeSupported;
    }
}
