// Stand-in for the bundled org.json copy's JSONObject: hands on to Android's org.json.JSONObject.
package org.json.alipay;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class b_2 {
    final JSONObject object;

    b_2(JSONObject object) {
        this.object = object;
    }

    public b_2(String json) throws JSONException {
        try {
            object = new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public b_2(Map values) {
        object = new JSONObject(values);
    }

    /** The text quoted as a JSON string. */
    public static String c(String text) {
        return JSONObject.quote(text);
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new b_2((JSONObject) value);
        }
        return value instanceof JSONArray ? new a_2((JSONArray) value) : value;
    }

    /** The names. */
    public Iterator a() {
        return object.keys();
    }

    /** Whether the name is present. */
    public boolean b(String name) {
        return object.has(name);
    }

    /** The value of the name; nested arrays and objects come back as a_2 and b_2. */
    public Object a(String name) throws JSONException {
        try {
            return wrap(object.get(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
