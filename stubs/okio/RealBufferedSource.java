// Stand-in for okio's buffered source: reads its source to the end.
package okio;

import java.io.IOException;

public final class RealBufferedSource {
    public final InputStreamSource source;

    public RealBufferedSource(InputStreamSource source) {
        this.source = source;
    }

    public byte[] readByteArray() throws IOException {
        return source.in.readAllBytes();
    }

    public void close() throws IOException {
        source.in.close();
    }
}
