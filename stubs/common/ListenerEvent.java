// Stand-in for the media player's listener event.
package common;

public interface ListenerEvent {
    void invoke(Object listener);
}
