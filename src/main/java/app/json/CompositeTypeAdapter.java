/*
 * Converts parsed org.json values into Java objects of a reflected target type, with one class
 * covering arrays, collections, dates, enums, maps, plain objects and simple values, selected by
 * the int kind. supports checks a raw class, and deserialize builds the result, recursing through
 * JsonDeserializer.deserializeValue for array elements, collection elements, object fields and map
 * values. A null return means the JSON shape did not fit, and the dispatcher then tries the next
 * adapter in its list. JsonSerializer also reads kind directly to choose its own conversion. Kind
 * 4 accepts any class, so both adapter lists place it last.
 */
package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.crypto.DispatchHelper;
import app.util.SimpleTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompositeTypeAdapter implements TypeAdapter {
    // 0 array, 1 collection, 2 date, 3 enum, 4 plain object, 5 map, other: simple value
    public final int kind;

    /**
     * There is no range check: any value outside 0–5, such as the 6 both adapter lists use,
     * selects the simple-value branch in supports and deserialize.
     */
    public CompositeTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean supports(Class cls) {
        int kind = this.kind;
        if (kind == 0) {
            return cls.isArray();
        }
        if (kind == 1) {
            return Collection.class.isAssignableFrom(cls);
        }
        if (kind == 2) {
            return Date.class.isAssignableFrom(cls);
        }
        if (kind == 3) {
            return Enum.class.isAssignableFrom(cls);
        }
        if (kind == 4) {
            // Matches every class, including ones the other kinds also match, so it works only as
            // the final fallback in a list.
            return true;
        }
        return kind == 5 ? Map.class.isAssignableFrom(cls) : SimpleTypes.isSimpleType(cls);
    }

    @Override
    public final Object deserialize(Object jsonValue, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        int kind = this.kind;
        if (kind == 0) {
            // The test is exact class equality, so any other shape, such as a JSONObject, gets
            // null here and the dispatcher moves on.
            if (jsonValue.getClass().equals(JSONArray.class)) {
                JSONArray jsonArray = (JSONArray) jsonValue;
                if (!(type instanceof GenericArrayType)) {
                    // Here type is a plain Class, so its component type drives both the new array
                    // and each element's conversion; for example String[] with ["a","b"] yields a
                    // length-2 String array, and int[][] recurses with component int[].
                    Class componentType = ((Class) type).getComponentType();
                    int length = jsonArray.length();
                    Object array = Array.newInstance(componentType, length);
                    for (int index = 0; index < length; index++) {
                        Array.set(array, index, JsonDeserializer.deserializeValue(jsonArray.get(index), componentType));
                    }
                    return array;
                }
                // Generic array targets such as T[] or List<String>[] are not built here; they are
                // reported through DispatchHelper.
                DispatchHelper.throwIllegalArgumentMessage("Does not support generic array!");
            }
            return null;
        } else if (kind == 1) {
            if (jsonValue.getClass().equals(JSONArray.class)) {
                // The loop unwraps a ParameterizedType to its raw class, then picks a concrete
                // collection; List<Integer> becomes raw List, which fails the three set checks but
                // is assignable from ArrayList, so it gets an ArrayList.
                Type rawType = type;
                while (true) {
                    if (rawType instanceof Class) {
                        Class cls = (Class) rawType;
                        JSONArray jsonArray = (JSONArray) jsonValue;
                        Collection collection;
                        // Checked first because Collection and AbstractCollection are also
                        // assignable from HashSet and would otherwise get a set, losing order and
                        // duplicates.
                        if (cls == AbstractCollection.class || cls == Collection.class) {
                            collection = new ArrayList();
                        } else if (cls.isAssignableFrom(HashSet.class)) {
                            collection = new HashSet();
                        } else if (cls.isAssignableFrom(LinkedHashSet.class)) {
                            collection = new LinkedHashSet();
                        } else if (cls.isAssignableFrom(TreeSet.class)) {
                            collection = new TreeSet();
                        } else if (cls.isAssignableFrom(ArrayList.class)) {
                            collection = new ArrayList();
                        } else if (cls.isAssignableFrom(EnumSet.class)) {
                            // Reached for EnumSet targets, and takes the enum class from the first
                            // type argument.
                            collection = EnumSet.noneOf((Class) (type instanceof ParameterizedType
                                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
                        } else {
                            try {
                                // Other targets, for example LinkedList, fail every check above
                                // and are created reflectively, which needs an accessible
                                // no-argument constructor.
                                collection = (Collection) cls.newInstance();
                            } catch (Exception unused) {
                                DispatchHelper.throwIllegalArgumentMessage("create instane error, class " + cls.getName());
                                break;
                            }
                        }
                        // A raw target such as List with no type arguments is rejected even after
                        // an instance was created, because there is no element type to convert to.
                        if (type instanceof ParameterizedType) {
                            // The element type may itself be generic, for example
                            // Map<String,Integer> in List<Map<String,Integer>>, and is handled by
                            // the recursive dispatch.
                            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                            int index = 0;
                            while (index < jsonArray.length()) {
                                collection.add(JsonDeserializer.deserializeValue(jsonArray.get(index), elementType));
                                index++;
                            }
                            return collection;
                        }
                        DispatchHelper.throwIllegalArgumentMessage("Does not support the implement for generics.");
                        break;
                    } else if (rawType instanceof ParameterizedType) {
                        rawType = ((ParameterizedType) rawType).getRawType();
                    } else {
                        DispatchHelper.throwIllegalArgumentMessage("TODO");
                        break;
                    }
                }
            }
            return null;
        } else if (kind == 2) {
            // Expects epoch milliseconds as a Long, the form JsonSerializer writes through
            // getTime.
            return new Date(((Long) jsonValue).longValue());
        } else {
            if (kind == 3) {
                // Looks the constant up by name, matching the serializer's use of name();
                // Enum.valueOf throws IllegalArgumentException for an unknown name.
                return Enum.valueOf((Class) type, jsonValue.toString());
            }
            if (kind == 4) {
                if (!jsonValue.getClass().equals(JSONObject.class)) {
                    return null;
                }
                JSONObject jsonObject = (JSONObject) jsonValue;
                Class targetClass = (Class) type;
                // Needs an accessible no-argument constructor; its field values stay in place
                // wherever the JSON lacks a key.
                Object instance = targetClass.newInstance();
                // Walks from the target class up through each superclass, stopping before Object,
                // so inherited fields are filled too; JSON keys with no matching field are
                // ignored.
                for (Class declaringClass = targetClass; !declaringClass.equals(Object.class); declaringClass = declaringClass.getSuperclass()) {
                    Field[] declaredFields = declaringClass.getDeclaredFields();
                    if (declaredFields != null && declaredFields.length > 0) {
                        int length = declaredFields.length;
                        int fieldIndex = 0;
                        while (fieldIndex < length) {
                            Field field = declaredFields[fieldIndex];
                            String name = field.getName();
                            Type genericType = field.getGenericType();
                            if (jsonObject.has(name)) {
                                field.setAccessible(true);
                                // The field's generic type is passed, so a List<Foo> field gets
                                // Foo elements rather than raw JSON values.
                                field.set(instance, JsonDeserializer.deserializeValue(jsonObject.get(name), genericType));
                            }
                            fieldIndex++;
                        }
                    }
                }
                return instance;
            } else if (kind != 5) {
                // Simple targets get the parsed value as is, with no conversion; a string stays a
                // String.
                return jsonValue;
            } else {
                if (jsonValue.getClass().equals(JSONObject.class)) {
                    JSONObject jsonObject = (JSONObject) jsonValue;
                    Type mapType = type;
                    // Map classes are matched by identity, so HashMap<String,X> fails every check
                    // on the first pass, is unwrapped by the ParameterizedType branch, and matches
                    // HashMap on the second.
                    while (true) {
                        Map map;
                        if (mapType == Properties.class) {
                            map = new Properties();
                        } else if (mapType == Hashtable.class) {
                            map = new Hashtable();
                        } else if (mapType == IdentityHashMap.class) {
                            map = new IdentityHashMap();
                        } else if (mapType == SortedMap.class || mapType == TreeMap.class) {
                            map = new TreeMap();
                        } else if (mapType == ConcurrentMap.class || mapType == ConcurrentHashMap.class) {
                            map = new ConcurrentHashMap();
                        } else if (mapType == Map.class || mapType == HashMap.class) {
                            map = new HashMap();
                        } else if (mapType == LinkedHashMap.class) {
                            map = new LinkedHashMap();
                        } else if (mapType instanceof ParameterizedType) {
                            mapType = ((ParameterizedType) mapType).getRawType();
                            continue;
                        } else {
                            Class mapClass = (Class) mapType;
                            // Interfaces other than Map, SortedMap and ConcurrentMap, for example
                            // NavigableMap, cannot be instantiated and are reported as
                            // unsupported.
                            if (mapClass.isInterface()) {
                                JsonErrors.unsupportedType("unsupport type ", mapType);
                                break;
                            }
                            try {
                                // Concrete map classes not listed above are created reflectively
                                // and need a no-argument constructor.
                                map = (Map) mapClass.newInstance();
                            } catch (Exception e) {
                                // Wraps the reflective failure as the cause so the original error
                                // stays visible.
                                throw new IllegalArgumentException("unsupport type " + mapType, e);
                            }
                        }
                        // Key and value types come from the original type, since mapType may
                        // already have been unwrapped to a raw class.
                        if (type instanceof ParameterizedType) {
                            ParameterizedType parameterizedType = (ParameterizedType) type;
                            Type keyType = parameterizedType.getActualTypeArguments()[0];
                            Type valueType = parameterizedType.getActualTypeArguments()[1];
                            // Only String keys are supported. Values of a simple type are stored
                            // as parsed; others, generic value types included, are deserialized
                            // recursively.
                            if (String.class == keyType) {
                                Iterator keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    map.put(key, valueType instanceof Class && SimpleTypes.isSimpleType((Class) valueType) ? jsonObject.get(key) : JsonDeserializer.deserializeValue(jsonObject.get(key), valueType));
                                }
                                return map;
                            }
                            // Keys of any other type, such as Integer, are rejected because JSON
                            // object keys are strings.
                            DispatchHelper.throwIllegalArgumentMessage("Deserialize Map Key must be String.class");
                        } else {
                            // A raw Map target has no value type to convert to, so it is rejected.
                            DispatchHelper.throwIllegalArgumentMessage("Deserialize Map must be Generics!");
                        }
                        break;
                    }
                }
                return null;
            }
        }
    }
}
