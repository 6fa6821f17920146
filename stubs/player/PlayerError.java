// Stand-in for a bundled media library's playback exception.
package player;

public final class PlayerError extends Exception {
    public PlayerError(String message) {
        super(message);
    }
}
