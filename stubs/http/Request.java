// Stand-in for the HTTP client's request: url and method taken from its builder.
package http;

import java.net.URI;

public final class Request {
    public final URI url;
    public final String method;

    public Request(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
    }
}
