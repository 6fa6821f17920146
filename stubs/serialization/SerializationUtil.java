// Stand-in for Tink's internal Util.toBytesFromPrintableAscii: hands on to it.
package serialization;

import com.google.crypto.tink.internal.Util;

import util.Bytes;

public final class SerializationUtil {
    public static Bytes toBytes(String text) {
        return new Bytes(Util.toBytesFromPrintableAscii(text));
    }
}
