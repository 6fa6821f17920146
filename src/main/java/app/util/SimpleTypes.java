/*
 * Accepts every primitive class, void.class included since isPrimitive reports it, plus String and
 * the boxed wrappers; any other class, BigDecimal among them, gives false.
 */
package app.util;

/**
 * The JSON mapping's simple types: values it writes and reads as they are.
 */
public final class SimpleTypes {
    public static boolean isSimpleType(Class cls) {
        return cls.isPrimitive() || cls == String.class || cls == Boolean.class || cls == Character.class
                || cls == Integer.class || cls == Long.class || cls == Double.class || cls == Float.class
                || cls == Short.class || cls == Byte.class;
    }
}
