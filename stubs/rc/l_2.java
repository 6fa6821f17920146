// Stand-in for okio's InputStream source: r reads up to byteCount bytes into a buffer.
package rc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class l_2 {
    public final InputStream in;
    public final w_2 timeout;

    public l_2(InputStream in, w_2 timeout) {
        this.in = in;
        this.timeout = timeout;
    }

    /** Bytes read, or -1 at the end of the stream. */
    public long r(long byteCount, ByteArrayOutputStream buffer) throws IOException {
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
