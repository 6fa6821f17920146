// Stand-in for the Flutter engine's EventChannel: i0 sets its stream handler.
package b2;

import io.flutter.plugin.common.EventChannel;

public final class c_2 {
    public final v3.c_2 messenger;
    public final String name;

    public c_2(v3.c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void i0(EventChannel.StreamHandler handler) {
        messenger.setHandler(name, handler);
    }
}
