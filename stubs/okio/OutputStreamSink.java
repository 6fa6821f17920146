// Stand-in for okio's OutputStream sink.
package okio;

import java.io.OutputStream;

/**
 * Lacks okio's write, flush and close.
 */
public final class OutputStreamSink {
    public final OutputStream out;
    public final Timeout timeout;

    public OutputStreamSink(OutputStream out, Timeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }
}
