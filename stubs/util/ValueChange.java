// Stand-in for a bundled media library's state change message: delivers the value to its holder.
package util;

public final class ValueChange implements Runnable {
    public final SessionState holder;
    public final Object value;
    public final int kind;

    public ValueChange(SessionState holder, Object value, int kind) {
        this.holder = holder;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.delivered = value;
    }
}
