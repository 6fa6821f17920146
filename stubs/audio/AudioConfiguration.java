// Stand-in for the media player's audio sink configuration: frame size (-1 unknown) and track config.
package audio;

public final class AudioConfiguration {
    public int frameSize;
    public TrackConfig trackConfig;
}
