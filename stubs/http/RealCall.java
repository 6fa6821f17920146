// Stand-in for the HTTP client's call: execute() runs the request over HttpURLConnection.
package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class RealCall {
    public final HttpClient client;
    public final Request request;

    public RealCall(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url.toURL().openConnection();
        connection.setConnectTimeout(client.settings.connectTimeout);
        connection.setReadTimeout(client.settings.readTimeout);
        connection.setRequestMethod(request.method);
        int code = connection.getResponseCode();
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The body is null when no error stream exists, unlike OkHttp, whose executed responses
        // always carry one.
        return new Response(code, body == null ? null : new ResponseBody(body));
    }
}
