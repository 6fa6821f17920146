// Stand-in for the media player's audio track stream callback: its sink and source output.
package audio;

public final class StreamCallback {
    public AudioSink sink;
    public AudioOutput source;
}
