// Stand-in for a bundled library's queued task: the runnable it wraps.
package queue;

public final class QueuedTask {
    public final Runnable runnable;

    public QueuedTask(Runnable runnable) {
        this.runnable = runnable;
    }
}
