/*
 * Converts a parsed JSON value to a target type, applying only where supports accepts the raw
 * class.
 */
package app.json;

import java.lang.reflect.Type;

import org.json.JSONException;

public interface TypeAdapter
{
  Object deserialize(Object jsonValue, Type targetType)
  		throws IllegalAccessException, InstantiationException, JSONException;

  boolean supports(Class type);
}
