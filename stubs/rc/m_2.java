// Stand-in for okio's OutputStream sink.
package rc;

import java.io.IOException;
import java.io.OutputStream;

public final class m_2 {
    public final OutputStream out;
    public final w_2 timeout;

    public m_2(OutputStream out, w_2 timeout) {
        this.out = out;
        this.timeout = timeout;
    }
}
