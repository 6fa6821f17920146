// Stand-in for a bundled media library's pending-operation count.
package media;

public final class Counter {
    public int pending;
}
