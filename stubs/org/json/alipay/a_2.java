// Stand-in for the bundled org.json copy's JSONArray: hands on to Android's org.json.JSONArray.
package org.json.alipay;

import java.util.Collection;

import org.json.JSONArray;

public class a_2 {
    final JSONArray array;

    a_2(JSONArray array) {
        this.array = array;
    }

    public a_2(String json) throws JSONException {
        try {
            array = new JSONArray(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public a_2(Collection values) {
        array = new JSONArray(values);
    }

    /** The length. */
    public int a() {
        return array.length();
    }

    /** The value at index; nested arrays and objects come back as a_2 and b_2. */
    public Object a(int index) throws JSONException {
        try {
            return b_2.wrap(array.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
