// Stand-in for the HTTP client's request builder: url and method.
package http;

import java.net.URI;

public final class RequestBuilder {
    public URI url;
    public String method = "GET";

    /** kind tells which of the library's builders this is; only one is used here. */
    public RequestBuilder(int kind) {
    }

    public RequestBuilder method(String method) {
        this.method = method;
        return this;
    }
}
