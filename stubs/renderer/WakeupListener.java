// Stand-in for the media player's renderer wakeup listener.
package renderer;

public interface WakeupListener {
    void onWakeup();
}
