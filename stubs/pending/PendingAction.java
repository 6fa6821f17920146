// Stand-in for a bundled library's pending action holder: the action still to run.
package pending;

public final class PendingAction {
    public Runnable action;
}
