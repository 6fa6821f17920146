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
import app.media.MediaStoreFiles;
import app.util.SimpleTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter class covering several target shapes; kind picks the branch in both supports and
 * deserialize. A null result from deserialize means the JSON value did not fit, and the caller
 * tries the next adapter.
 */
public final class CompositeTypeAdapter implements TypeAdapter {
    // 0 array, 1 collection, 2 date, 3 enum, 4 plain object, 5 map, other: simple value
    public final int kind;

    public CompositeTypeAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean supports(Class cls) {
        int i = this.kind;
        if (i == 0) {
            return cls.isArray();
        }
        if (i == 1) {
            return Collection.class.isAssignableFrom(cls);
        }
        if (i == 2) {
            return Date.class.isAssignableFrom(cls);
        }
        if (i == 3) {
            return Enum.class.isAssignableFrom(cls);
        }
        // The plain-object kind accepts every class, so it must come last in any adapter list or
        // it will shadow the others.
        if (i == 4) {
            return true;
        }
        // Any kind outside 0 to 5 is treated as the simple-value kind.
        return i == 5 ? Map.class.isAssignableFrom(cls) : SimpleTypes.isSimpleType(cls);
    }

    @Override
    public final Object deserialize(Object obj, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        int i = this.kind;
        if (i == 0) {
            // Only this exact parsed JSON array class is accepted, not subclasses; anything else
            // yields null.
            if (obj.getClass().equals(JSONArray.class)) {
                JSONArray jsonArray = (JSONArray) obj;
                if (!(type instanceof GenericArrayType)) {
                    // The raw array class gives the element type. For example, String[] with a
                    // three-item JSON array yields a String[3] filled element by element.
                    Class componentType = ((Class) type).getComponentType();
                    int length = jsonArray.length();
                    Object newInstance = Array.newInstance(componentType, length);
                    for (int index = 0; index < length; index++) {
                        Array.set(newInstance, index, JsonDeserializer.deserializeValue(jsonArray.get(index), componentType));
                    }
                    return newInstance;
                }
                DispatchHelper.throwIllegalArgumentMessage("Does not support generic array!");
            }
            return null;
        } else if (i == 1) {
            if (obj.getClass().equals(JSONArray.class)) {
                Type type2 = type;
                // Peel parameterized types down to their raw class to pick an implementation; type
                // itself keeps the generic arguments for the elements.
                while (true) {
                    if (type2 instanceof Class) {
                        Class cls = (Class) type2;
                        JSONArray jsonArray = (JSONArray) obj;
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
                            collection = EnumSet.noneOf((Class) (type instanceof ParameterizedType
                                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
                        } else {
                            // Other concrete types need a public no-argument constructor.
                            try {
                                collection = (Collection) cls.newInstance();
                            } catch (Exception unused) {
                                DispatchHelper.throwIllegalArgumentMessage("create instane error, class " + cls.getName());
                                break;
                            }
                        }
                        // A raw collection type is refused even though the instance was already
                        // built; element types come only from the first type argument.
                        if (type instanceof ParameterizedType) {
                            Type type3 = ((ParameterizedType) type).getActualTypeArguments()[0];
                            int i4 = 0;
                            while (i4 < jsonArray.length()) {
                                collection.add(JsonDeserializer.deserializeValue(jsonArray.get(i4), type3));
                                i4++;
                            }
                            return collection;
                        }
                        DispatchHelper.throwIllegalArgumentMessage("Does not support the implement for generics.");
                        break;
                    } else if (type2 instanceof ParameterizedType) {
                        type2 = ((ParameterizedType) type2).getRawType();
                    } else {
                        DispatchHelper.throwIllegalArgumentMessage("TODO");
                        break;
                    }
                }
            }
            return null;
        } else if (i == 2) {
            // Expects epoch milliseconds boxed as a Long, the form the serializer writes. For
            // example, 1000L becomes one second past the epoch.
            return new Date(((Long) obj).longValue());
        } else {
            if (i == 3) {
                // The JSON text must equal a constant's name exactly, as Enum.name() produces on
                // the serializer side.
                return Enum.valueOf((Class) type, obj.toString());
            }
            if (i == 4) {
                if (!obj.getClass().equals(JSONObject.class)) {
                    return null;
                }
                JSONObject jsonObject = (JSONObject) obj;
                Class cls2 = (Class) type;
                // Needs an accessible no-argument constructor; fields with no matching JSON key
                // keep whatever that constructor set.
                Object newInstance2 = cls2.newInstance();
                // Walk from the class up to Object so inherited fields are filled too. A
                // superclass field sharing a subclass field's name receives the same JSON value.
                for (Class cls3 = cls2; !cls3.equals(Object.class); cls3 = cls3.getSuperclass()) {
                    Field[] declaredFields = cls3.getDeclaredFields();
                    if (declaredFields != null && declaredFields.length > 0) {
                        int length = declaredFields.length;
                        int i5 = 0;
                        while (i5 < length) {
                            Field field = declaredFields[i5];
                            String name = field.getName();
                            Type genericType = field.getGenericType();
                            if (jsonObject.has(name)) {
                                field.setAccessible(true);
                                field.set(newInstance2, JsonDeserializer.deserializeValue(jsonObject.get(name), genericType));
                            }
                            i5++;
                        }
                    }
                }
                return newInstance2;
            } else if (i != 5) {
                // Simple values pass through exactly as parsed.
                return obj;
            } else {
                if (obj.getClass().equals(JSONObject.class)) {
                    JSONObject jsonObject2 = (JSONObject) obj;
                    Type type4 = type;
                    while (true) {
                        Map map;
                        // The map implementation is chosen by exact type identity, not
                        // assignability.
                        if (type4 == Properties.class) {
                            map = new Properties();
                        } else if (type4 == Hashtable.class) {
                            map = new Hashtable();
                        } else if (type4 == IdentityHashMap.class) {
                            map = new IdentityHashMap();
                        } else if (type4 == SortedMap.class || type4 == TreeMap.class) {
                            map = new TreeMap();
                        } else if (type4 == ConcurrentMap.class || type4 == ConcurrentHashMap.class) {
                            map = new ConcurrentHashMap();
                        } else if (type4 == Map.class || type4 == HashMap.class) {
                            map = new HashMap();
                        } else if (type4 == LinkedHashMap.class) {
                            map = new LinkedHashMap();
                        } else if (type4 instanceof ParameterizedType) {
                            type4 = ((ParameterizedType) type4).getRawType();
                            continue;
                        } else {
                            Class cls4 = (Class) type4;
                            // Interfaces other than those listed above cannot be instantiated.
                            if (cls4.isInterface()) {
                                MediaStoreFiles.unsupportedType("unsupport type ", type4);
                                break;
                            }
                            try {
                                map = (Map) cls4.newInstance();
                            } catch (Exception e) {
                                throw new IllegalArgumentException("unsupport type " + type4, e);
                            }
                        }
                        if (type instanceof ParameterizedType) {
                            ParameterizedType parameterizedType = (ParameterizedType) type;
                            Type type5 = parameterizedType.getActualTypeArguments()[0];
                            Type type6 = parameterizedType.getActualTypeArguments()[1];
                            // Only String keys are supported. Values of a simple type are stored
                            // as parsed; others, generic value types included, are deserialized
                            // recursively.
                            if (String.class == type5) {
                                Iterator keys = jsonObject2.keys();
                                while (keys.hasNext()) {
                                    String str = (String) keys.next();
                                    map.put(str, type6 instanceof Class && SimpleTypes.isSimpleType((Class) type6) ? jsonObject2.get(str) : JsonDeserializer.deserializeValue(jsonObject2.get(str), type6));
                                }
                                return map;
                            }
                            DispatchHelper.throwIllegalArgumentMessage("Deserialize Map Key must be String.class");
                        } else {
                            DispatchHelper.throwIllegalArgumentMessage("Deserialize Map must be Generics!");
                        }
                        // Reached only when a helper above returns instead of throwing, and null
                        // is then returned.
                        break;
                    }
                }
                return null;
            }
        }
    }
}
