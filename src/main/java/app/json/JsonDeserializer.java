/*
 * Parses JSON text into org.json structures and turns them into Java objects by trying adapters in
 * a fixed order. deserialize decides between array, object and bare value by the trimmed text's
 * brackets, and deserializeValue gives each value to the first adapter that supports the target's
 * raw class and returns non-null.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import app.crypto.DispatchHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDeserializer {
    /**
     * Order matters: simple values first, SetTypeAdapter before the general collection kind, and
     * the catch-all plain object kind last.
     */
    public static final ArrayList adapters = new ArrayList();

    static {
        adapters.add(new CompositeTypeAdapter(6));
        adapters.add(new CompositeTypeAdapter(3));
        adapters.add(new CompositeTypeAdapter(2));
        adapters.add(new CompositeTypeAdapter(5));
        adapters.add(new SetTypeAdapter());
        adapters.add(new CompositeTypeAdapter(1));
        adapters.add(new CompositeTypeAdapter(0));
        adapters.add(new CompositeTypeAdapter(4));
    }

    public static final Object deserialize(String jsonString, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        // Null or empty input returns null; other text that is not wrapped in brackets or braces
        // is passed on as a trimmed String, so "42" stays "42".
        if (jsonString != null && jsonString.length() != 0) {
            String trimmed = jsonString.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                return deserializeValue(new JSONArray(trimmed), type);
            }
            if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                return deserializeValue(new JSONObject(trimmed), type);
            }
            return deserializeValue(trimmed, type);
        }
        return null;
    }

    public static final Object deserializeValue(Object jsonValue, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        Iterator it = adapters.iterator();
        while (it.hasNext()) {
            TypeAdapter typeAdapter = (TypeAdapter) it.next();
            Type rawType = type;
            // Generic targets are unwrapped to their raw class for supports, while deserialize
            // still gets the full type with its arguments.
            while (!(rawType instanceof Class)) {
                if (rawType instanceof ParameterizedType) {
                    rawType = ((ParameterizedType) rawType).getRawType();
                } else {
                    DispatchHelper.throwIllegalArgumentMessage("TODO");
                    return null;
                }
            }
            if (typeAdapter.supports((Class) rawType)) {
                Object result = typeAdapter.deserialize(jsonValue, type);
                if (result != null) {
                    return result;
                }
            }
        }
        // Reached when no adapter accepted the class or each one returned null.
        return null;
    }
}
