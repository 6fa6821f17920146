// Stand-in for a bundled microphone-streaming plugin: its recorder, sample rate, recording flag and
// event sink.
package streaming;

import android.media.AudioRecord;

import events.EventEmitter;

public final class AudioStreamer {
    public AudioRecord audioRecord;
    public int sampleRate = 44100;
    public volatile boolean recording = true;
    public EventEmitter eventSink;
}
