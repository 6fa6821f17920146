// Stand-in for a bundled lifecycle library's Lifecycle: its event enum, with the events the files send.
package androidx.lifecycle;

public abstract class Lifecycle {
    /**
     * The library's Event also has ON_CREATE, ON_START, ON_RESUME, ON_DESTROY and ON_ANY.
     */
    public enum Event {
        ON_PAUSE,
        ON_STOP
    }
}
