// Stand-in for a bundled connectivity plugin's change task: the event sink, and the owner holding
// the connectivity service.
package connectivity;

import events.EventEmitter;

public final class NetworkStateTask {
    public final EventEmitter sink;
    public final Owner owner;

    public NetworkStateTask(EventEmitter sink, Object service) {
        this.sink = sink;
        this.owner = new Owner();
        owner.service = service;
    }

    public static final class Owner {
        public Object service;
    }
}
