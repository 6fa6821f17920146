// Stand-in for a bundled media library's codec configuration: b holds its MediaFormat.
package h5;

public final class c_2 {
    public final Object b;

    public c_2(Object format) {
        this.b = format;
    }
}
