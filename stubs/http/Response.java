// Stand-in for the HTTP client's response: status code, success (2xx) and body.
package http;

public final class Response {
    public final int code;
    public final boolean isSuccessful;
    public final ResponseBody body;

    public Response(int code, ResponseBody body) {
        this.code = code;
        this.isSuccessful = code >= 200 && code < 300;
        this.body = body;
    }
}
