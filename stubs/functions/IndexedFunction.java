// Stand-in for a bundled library's numbered function object; kind picks its role (not rebuilt here).
package functions;

public final class IndexedFunction {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }
}
