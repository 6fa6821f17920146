package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Accepts every Set target and builds a HashSet where the target takes one, else a set of the
 * target's own kind.
 */
public final class SetTypeAdapter implements TypeAdapter
{
  @Override
  public final boolean supports(Class type)
  {
    return Set.class.isAssignableFrom(type);
  }

  @Override
  public final Object deserialize(Object jsonValue, Type targetType)
  		throws IllegalAccessException, InstantiationException, JSONException
  {
    // Only the exact JSON array class is accepted; other values yield null.
    return jsonValue.getClass().equals(JSONArray.class)?
      deserializeSet((JSONArray)jsonValue, targetType): null;
  }

  private static Object deserializeSet(JSONArray jsonArray, Type genericType)
  		throws IllegalAccessException, InstantiationException, JSONException
  {
    // A raw Set deserializes each element against Object.
    Type elementType = genericType instanceof ParameterizedType?
      ((ParameterizedType)genericType).getActualTypeArguments()[0]: Object.class;
    Class rawType = (Class)(genericType instanceof ParameterizedType?
      ((ParameterizedType)genericType).getRawType(): genericType);
    // Sorted targets get a TreeSet, an EnumSet one of its enum, and other concrete set types their
    // own class, which needs a public no-argument constructor.
    Set result = rawType.isAssignableFrom(HashSet.class)? new HashSet():
      rawType.isAssignableFrom(TreeSet.class)? new TreeSet():
      rawType == EnumSet.class? EnumSet.noneOf((Class)elementType): (Set)rawType.newInstance();

    for (int i = 0; i < jsonArray.length(); i++) {
      result.add(JsonDeserializer.deserializeValue(jsonArray.get(i), elementType));
    }

    return result;
  }
}
