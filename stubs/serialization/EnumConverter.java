// Stand-in for Tink's EnumTypeProtoConverter: over the two maps it is given.
package serialization;

import java.security.GeneralSecurityException;
import java.util.Map;

public final class EnumConverter {
    private final Map fromProto;
    private final Map toProto;

    /**
     * Ignores kind and flag; only the two maps are used.
     */
    public EnumConverter(Map fromProto, Map toProto, int kind, boolean flag) {
        this.fromProto = fromProto;
        this.toProto = toProto;
    }

    public Object fromProto(Object protoValue) throws GeneralSecurityException {
        return convert(fromProto, protoValue);
    }

    public Object toProto(Object value) throws GeneralSecurityException {
        return convert(toProto, value);
    }

    private static Object convert(Map map, Object value) throws GeneralSecurityException {
        Object converted = map.get(value);
        if (converted == null) {
            throw new GeneralSecurityException("Unable to convert enum: " + value);
        }
        return converted;
    }
}
