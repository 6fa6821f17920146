// Stand-in for the bundled org.json copy's JSONException: carries Android's org.json failure.
package org.json.alipay;

public class JSONException extends Exception {
    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
