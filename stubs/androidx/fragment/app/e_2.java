// Stand-in for a bundled library's posted task: 17 reports a saved uri to the file-picker
// delegate, 18 its failure.
package androidx.fragment.app;

public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public e_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        ((j9.c_2) target).result = value;
    }
}
