// Stand-in for a bundled plugin's main-thread task: sends value to the streamer's event sink.
package output;

import events.EventEmitter;
import streaming.AudioStreamer;

public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public MainThreadTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        EventEmitter sink = ((AudioStreamer) target).eventSink;
        if (sink != null) {
            sink.emit(value);
        }
    }
}
