// Stand-in for a bundled media library's output state: whether the idle output expired.
package output;

public final class OutputState {
    public boolean expired;
}
