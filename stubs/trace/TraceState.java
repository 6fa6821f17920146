// Stand-in for a bundled library's trace state: the trace tag level.
package trace;

public final class TraceState {
    public static int level;
}
