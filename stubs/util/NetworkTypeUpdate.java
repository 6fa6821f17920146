// Stand-in for a bundled media library's network-type change: the listener told of it, and the
// monitor that holds the current type.
package util;

import java.lang.ref.WeakReference;

public final class NetworkTypeUpdate {
    public final WeakReference<Object> listenerRef;
    public final Monitor monitor;

    public NetworkTypeUpdate(Object listener, Monitor monitor) {
        this.listenerRef = new WeakReference<>(listener);
        this.monitor = monitor;
    }

    public static final class Monitor {
        public int networkType;

        public int getNetworkType() {
            return networkType;
        }
    }
}
