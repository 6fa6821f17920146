// Stand-in for okio's InputStream source.
package okio;

import java.io.InputStream;

public final class InputStreamSource {
    public final InputStream in;
    public final Timeout timeout;

    public InputStreamSource(InputStream in, Timeout timeout) {
        this.in = in;
        this.timeout = timeout;
    }
}
