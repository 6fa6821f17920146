// Stand-in for the shaded proto OutputPrefixType: Tink's constants in its order, numbers from Tink's enum.
package proto;

public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    public int getNumber() {
        return com.google.crypto.tink.proto.OutputPrefixType.valueOf(name()).getNumber();
    }
}
