package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.JSONException;
import org.json.alipay.a_2;

/**
 * Accepts every Set target but always builds a HashSet.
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
    return jsonValue.getClass().equals(a_2.class)?
      deserializeSet((a_2)jsonValue, targetType): null;
  }

  private static Object deserializeSet(a_2 jsonArray, Type genericType)
  		throws IllegalAccessException, InstantiationException, JSONException
  {
    HashSet result = new HashSet();
    // A raw Set deserializes each element against Object.
    Type elementType = genericType instanceof ParameterizedType?
      ((ParameterizedType)genericType).getActualTypeArguments()[0]: Object.class;

    for (int i = 0; i < jsonArray.a(); i++) {
      result.add(JsonDeserializer.deserializeValue(jsonArray.a(i), elementType));
    }

    return result;
  }
}
