// Stand-in for the Flutter engine's MethodChannel: b sets (or clears, with null) its handler.
package ea;

public final class p_2 {
    public final v3.c_2 messenger;
    public final String name;

    public p_2(v3.c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(n_2 handler) {
        messenger.setHandler(name, handler);
    }
}
