// Stand-in for a bundled media library's audio output: its idle time and the holder of its state.
package output;

public final class AudioOutput {
    public final Holder holder = new Holder();
    public long idleDuration;

    public static final class Holder {
        public Object state = new OutputState();
    }
}
