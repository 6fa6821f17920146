// Stand-in for the media player's audio sink callback: its sink.
package audio;

public final class SinkCallback {
    public AudioSink sink;
}
