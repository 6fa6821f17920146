// Stand-in for a bundled media library's analytics event: tells a listener its kind.
package invokers;

import java.util.function.IntConsumer;

import common.ListenerEvent;

public final class EventInvoker implements ListenerEvent {
    public final int kind;

    public EventInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((IntConsumer) listener).accept(kind);
    }
}
