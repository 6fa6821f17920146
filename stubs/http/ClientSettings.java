// Stand-in for the HTTP client's builder: connect and read timeouts (milliseconds).
package http;

public final class ClientSettings {
    public int connectTimeout = 10_000;
    public int readTimeout = 10_000;
}
