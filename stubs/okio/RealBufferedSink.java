// Stand-in for okio's buffered sink: buffer holds what is written, emit() writes it out.
package okio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class RealBufferedSink {
    public final OutputStreamSink sink;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public RealBufferedSink(OutputStreamSink sink) {
        this.sink = sink;
    }

    /**
     * Tracks no closing; okio's emit throws IllegalStateException after close.
     */
    public void emit() throws IOException {
        buffer.writeTo(sink.out);
        buffer.reset();
    }

    public void flush() throws IOException {
        emit();
        sink.out.flush();
    }

    public void close() throws IOException {
        flush();
        sink.out.close();
    }
}
