// Stand-in for a bundled library's countdown gate: the count left, whether it was released, and
// the failure recorded.
package sync;

public final class CountdownGate {
    public final Object lock = new Object();
    public long remaining;
    public boolean released;
    public Throwable failure;

    public CountdownGate(long count) {
        this.remaining = count;
    }

    public void complete() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }
}
