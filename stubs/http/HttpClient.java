// Stand-in for the HTTP client: the settings its calls use.
package http;

public final class HttpClient {
    public final ClientSettings settings;

    public HttpClient(ClientSettings settings) {
        this.settings = settings;
    }
}
