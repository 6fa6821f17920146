// Stand-in for the media player's audio output: its AudioTrack and id.
package audio;

import android.media.AudioTrack;

public final class AudioOutput {
    public AudioTrack audioTrack;
    public int id;
}
