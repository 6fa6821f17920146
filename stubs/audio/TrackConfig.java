// Stand-in for the media player's audio track configuration: its buffer size in bytes.
package audio;

public final class TrackConfig {
    public int bufferSize;
}
