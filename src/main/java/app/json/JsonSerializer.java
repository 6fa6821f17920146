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
import app.media.MediaStoreFiles;
import app.util.SimpleTypes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts objects into trees of simple values, ArrayLists and TreeMaps, then renders them as JSON
 * text.
 */
public abstract class JsonSerializer {
    /**
     * Same order as the deserializer minus the set adapter, and the plain-object kind must stay
     * last. Entries are cast to CompositeTypeAdapter, so only that type may be added.
     */
    public static final ArrayList adapters = new ArrayList();

    public static String serialize(Object value) throws IllegalAccessException {
        if (value == null) {
            return null;
        }
        // Collections always come back as an ArrayList, so the List cast below holds.
        Object serializeValue = serializeValue(value);
        if (SimpleTypes.isSimpleType(serializeValue.getClass())) {
            return JSONObject.quote(serializeValue.toString());
        }
        if (Collection.class.isAssignableFrom(serializeValue.getClass())) {
            return new JSONArray((List) serializeValue).toString();
        }
        if (Map.class.isAssignableFrom(serializeValue.getClass())) {
            return new JSONObject((Map) serializeValue).toString();
        }
        MediaStoreFiles.unsupportedClass("Unsupported Class : ", serializeValue.getClass());
        return null;
    }

    public static Object serializeValue(Object value) throws IllegalAccessException {
        if (value == null) {
            return null;
        }
        Iterator it = adapters.iterator();
        while (it.hasNext()) {
            CompositeTypeAdapter compositeTypeAdapter = (CompositeTypeAdapter) it.next();
            if (compositeTypeAdapter.supports(value.getClass())) {
                int i = compositeTypeAdapter.kind;
                Object obj2;
                // Reference and primitive arrays alike, such as int[], are read element by
                // element. Null elements stay null in the list.
                if (i == 0) {
                    ArrayList arrayList = new ArrayList();
                    for (int index = 0; index < Array.getLength(value); index++) {
                        arrayList.add(serializeValue(Array.get(value, index)));
                    }
                    obj2 = arrayList;
                } else if (i == 1) {
                    ArrayList arrayList2 = new ArrayList();
                    obj2 = arrayList2;
                    for (Object element : (Iterable) value) {
                        arrayList2.add(serializeValue(element));
                    }
                } else if (i == 2) {
                    // For example, a Date one second past the epoch becomes 1000L.
                    obj2 = Long.valueOf(((Date) value).getTime());
                } else if (i == 3) {
                    obj2 = ((Enum) value).name();
                } else if (i == 4) {
                    // The TreeMap sorts keys by field name, so the output field order is stable.
                    TreeMap treeMap = new TreeMap();
                    obj2 = treeMap;
                    Class cls = value.getClass();
                    while (true) {
                        // Fields of every class up to Object are collected. When a subclass and a
                        // superclass share a field name, the superclass value is written last and
                        // wins.
                        Field[] declaredFields = cls.getDeclaredFields();
                        if (cls.equals(Object.class)) {
                            break;
                        } else if (!(declaredFields == null || declaredFields.length <= 0 || declaredFields == null)) {
                            int length = declaredFields.length;
                            for (int i2 = 0; i2 < length; i2++) {
                                Object serializeValue2;
                                Field field = declaredFields[i2];
                                // Skips the hidden reference an inner class keeps to its enclosing
                                // instance, which would otherwise serialize the outer object, and
                                // static fields, which belong to the class and not to value.
                                if (field == null || "this$0".equals(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                                    serializeValue2 = null;
                                } else {
                                    boolean isAccessible = field.isAccessible();
                                    field.setAccessible(true);
                                    Object fieldValue = field.get(value);
                                    // Null fields, and fields whose value converts to null, are
                                    // left out. Each value is converted recursively, so the object
                                    // graph must be acyclic.
                                    if (fieldValue != null) {
                                        field.setAccessible(isAccessible);
                                        serializeValue2 = serializeValue(fieldValue);
                                    } else {
                                        serializeValue2 = null;
                                    }
                                    if (serializeValue2 != null) {
                                        treeMap.put(field.getName(), serializeValue2);
                                    }
                                }
                            }
                        }
                        cls = cls.getSuperclass();
                    }
                } else if (i == 5) {
                    TreeMap treeMap2 = new TreeMap();
                    obj2 = treeMap2;
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                        // Every key must be a String; one bad key drops the whole map result.
                        if (entry.getKey() instanceof String) {
                            treeMap2.put((String) entry.getKey(), serializeValue(entry.getValue()));
                        } else {
                            DispatchHelper.throwIllegalArgumentMessage("Map key must be String!");
                            // If the helper returns, null makes the loop try later adapters.
                            obj2 = null;
                            break;
                        }
                    }
                } else {
                    obj2 = value;
                }
                // A null result means this adapter declined, so keep looking.
                if (obj2 != null) {
                    return obj2;
                }
            }
        }
        MediaStoreFiles.unsupportedClass("Unsupported Class : ", value.getClass());
        return null;
    }

    static {
        adapters.add(new CompositeTypeAdapter(6));
        adapters.add(new CompositeTypeAdapter(3));
        adapters.add(new CompositeTypeAdapter(2));
        adapters.add(new CompositeTypeAdapter(5));
        adapters.add(new CompositeTypeAdapter(1));
        adapters.add(new CompositeTypeAdapter(0));
        adapters.add(new CompositeTypeAdapter(4));
    }
}
