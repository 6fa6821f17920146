// Stand-in for a bundled library's shared holder: a kind and a value.
package shared;

public final class Holder {
    public final int kind;
    public final Object value;

    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
