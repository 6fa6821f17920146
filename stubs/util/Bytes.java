// Stand-in for Tink's util.Bytes: hands on to it.
package util;

public final class Bytes {
    public final com.google.crypto.tink.util.Bytes tink;

    public Bytes(com.google.crypto.tink.util.Bytes tink) {
        this.tink = tink;
    }

    public static Bytes copyFrom(byte[] data) {
        return new Bytes(com.google.crypto.tink.util.Bytes.copyFrom(data));
    }

    public byte[] toByteArray() {
        return tink.toByteArray();
    }
}
