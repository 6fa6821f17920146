// Stand-in for the HTTP client's response body: bytes() reads it whole and closes it.
package http;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody {
    public final InputStream stream;

    public ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    public byte[] bytes() throws IOException {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }
}
