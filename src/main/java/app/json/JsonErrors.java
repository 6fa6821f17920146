/*
 * Both helpers return only by throwing: each builds an IllegalArgumentException by plain string
 * concatenation, so the given message must carry its own trailing separator.
 */
package app.json;

import java.lang.reflect.Type;

/**
 * The JSON mapping's refusals: the message is followed by the type.
 */
public final class JsonErrors {
    public static void unsupportedType(String message, Type type) {
        throw new IllegalArgumentException(message + type);
    }

    public static void unsupportedClass(String message, Class cls) {
        throw new IllegalArgumentException(message + cls);
    }
}
