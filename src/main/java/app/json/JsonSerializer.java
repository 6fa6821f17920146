/*
 * Turns Java objects into trees of ArrayLists, TreeMaps and plain values, then into JSON text.
 * serializeValue tries the adapters in order and does the conversion itself by switching on each
 * adapter's kind, recursing into elements, fields and map values. serialize then wraps the
 * top-level result as a quoted string, a JSONArray or a JSONObject.
 */
package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.crypto.DispatchHelper;
import app.util.SimpleTypes;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonSerializer {
    /**
     * Unlike the deserializer's list there is no SetTypeAdapter here, so sets fall to the
     * collection kind and become lists; every entry has to be a CompositeTypeAdapter because of
     * the cast in serializeValue.
     */
    public static final ArrayList adapters = new ArrayList();

    public static String serialize(Object value) throws IllegalAccessException {
        if (value == null) {
            return null;
        }
        Object serialized = serializeValue(value);
        // A simple result of any type goes through JSONObject.quote, so it comes out as a quoted
        // JSON string.
        if (SimpleTypes.isSimpleType(serialized.getClass())) {
            return JSONObject.quote(serialized.toString());
        }
        if (Collection.class.isAssignableFrom(serialized.getClass())) {
            // Arrays and collections come back as ArrayList, which the List cast depends on.
            return new JSONArray((List) serialized).toString();
        }
        if (Map.class.isAssignableFrom(serialized.getClass())) {
            // Maps and plain objects both come back as a TreeMap, so their keys are written in
            // sorted order.
            return new JSONObject((Map) serialized).toString();
        }
        JsonErrors.unsupportedClass("Unsupported Class : ", serialized.getClass());
        return null;
    }

    public static Object serializeValue(Object value) throws IllegalAccessException {
        if (value == null) {
            return null;
        }
        Iterator it = adapters.iterator();
        while (it.hasNext()) {
            CompositeTypeAdapter adapter = (CompositeTypeAdapter) it.next();
            if (adapter.supports(value.getClass())) {
                int kind = adapter.kind;
                Object result;
                // Reference and primitive arrays alike, such as int[], are read element by
                // element. Null elements stay null in the list.
                if (kind == 0) {
                    ArrayList list = new ArrayList();
                    for (int index = 0; index < Array.getLength(value); index++) {
                        list.add(serializeValue(Array.get(value, index)));
                    }
                    result = list;
                } else if (kind == 1) {
                    ArrayList list = new ArrayList();
                    result = list;
                    for (Object element : (Iterable) value) {
                        list.add(serializeValue(element));
                    }
                } else if (kind == 2) {
                    // Epoch milliseconds, which the deserializer's date kind reads back.
                    result = Long.valueOf(((Date) value).getTime());
                } else if (kind == 3) {
                    // Uses name(), not toString, so an overridden toString does not change the
                    // output.
                    result = ((Enum) value).name();
                } else if (kind == 4) {
                    // The walk goes from the subclass up, so if a subclass and its superclass both
                    // declare x, the superclass's value is put last and overwrites the subclass's.
                    TreeMap fields = new TreeMap();
                    result = fields;
                    Class cls = value.getClass();
                    while (true) {
                        Field[] declaredFields = cls.getDeclaredFields();
                        // Checked before any fields are read, so Object's own declared fields are
                        // never serialized.
                        if (cls.equals(Object.class)) {
                            break;
                        } else if (!(declaredFields == null || declaredFields.length <= 0)) {
                            int length = declaredFields.length;
                            for (int fieldIndex = 0; fieldIndex < length; fieldIndex++) {
                                Object serializedField;
                                Field field = declaredFields[fieldIndex];
                                // Skips the hidden reference an inner class keeps to its enclosing
                                // instance, which would otherwise serialize the outer object, and
                                // static fields, which belong to the class and not to value.
                                if (field == null || "this$0".equals(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                                    serializedField = null;
                                } else {
                                    boolean isAccessible = field.isAccessible();
                                    field.setAccessible(true);
                                    Object fieldValue = field.get(value);
                                    if (fieldValue != null) {
                                        field.setAccessible(isAccessible);
                                        serializedField = serializeValue(fieldValue);
                                    } else {
                                        serializedField = null;
                                    }
                                    // Null fields, and fields whose value serializes to null, are
                                    // left out; Foo with name = null becomes {}.
                                    if (serializedField != null) {
                                        fields.put(field.getName(), serializedField);
                                    }
                                }
                            }
                        }
                        cls = cls.getSuperclass();
                    }
                } else if (kind == 5) {
                    TreeMap map = new TreeMap();
                    result = map;
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                        // Only String keys are kept; another key type clears result so no partial
                        // map comes back from this adapter.
                        if (entry.getKey() instanceof String) {
                            map.put((String) entry.getKey(), serializeValue(entry.getValue()));
                        } else {
                            DispatchHelper.throwIllegalArgumentMessage("Map key must be String!");
                            result = null;
                            break;
                        }
                    }
                } else {
                    // Simple values pass through unchanged.
                    result = value;
                }
                // A null result lets the next adapter in the list try the same value.
                if (result != null) {
                    return result;
                }
            }
        }
        JsonErrors.unsupportedClass("Unsupported Class : ", value.getClass());
        return null;
    }

    static {
        // Same order as the deserializer minus the set adapter; kind 4 stays last because it
        // matches every class.
        adapters.add(new CompositeTypeAdapter(6));
        adapters.add(new CompositeTypeAdapter(3));
        adapters.add(new CompositeTypeAdapter(2));
        adapters.add(new CompositeTypeAdapter(5));
        adapters.add(new CompositeTypeAdapter(1));
        adapters.add(new CompositeTypeAdapter(0));
        adapters.add(new CompositeTypeAdapter(4));
    }
}
