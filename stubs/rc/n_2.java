// Stand-in for okio's buffered sink: b is its buffer, a() writes the buffer out.
package rc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class n_2 {
    public final m_2 sink;
    public final ByteArrayOutputStream b = new ByteArrayOutputStream();

    public n_2(m_2 sink) {
        this.sink = sink;
    }

    public void a() throws IOException {
        b.writeTo(sink.out);
        b.reset();
    }

    public void flush() throws IOException {
        a();
        sink.out.flush();
    }

    public void close() throws IOException {
        flush();
        sink.out.close();
    }
}
