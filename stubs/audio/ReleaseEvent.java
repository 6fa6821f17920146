// Stand-in for the media player's audio-track-released event.
package audio;

public final class ReleaseEvent {
}
