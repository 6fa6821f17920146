// Stand-in for the HTTP client's url builder: parses a url, against a base when one is given.
package http;

import java.net.URI;

public final class HttpUrlBuilder {
    public URI url;

    public HttpUrlBuilder parse(URI base, String input) {
        url = base == null ? URI.create(input) : base.resolve(input);
        return this;
    }

    public URI build() {
        return url;
    }
}
