// Stand-in for okio's InputStream source: read moves up to byteCount bytes into a buffer.
package okio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource {
    public final InputStream in;
    public final Timeout timeout;

    public InputStreamSource(InputStream in, Timeout timeout) {
        this.in = in;
        this.timeout = timeout;
    }

    /** Bytes read, or -1 at the end of the stream. */
    public long read(ByteArrayOutputStream buffer, long byteCount) throws IOException {
        // A negative byteCount throws NegativeArraySizeException here; okio throws
        // IllegalArgumentException instead.
        byte[] chunk = new byte[(int) Math.min(byteCount, 8192L)];
        int read = in.read(chunk);
        if (read > 0) {
            buffer.write(chunk, 0, read);
        }
        return read;
    }

    public void close() throws IOException {
        in.close();
    }
}
