// Stand-in for Tink's KeyParser: the type URL it is registered for and its function.
package serialization;

import com.google.crypto.tink.util.Bytes;

public final class KeyParser {
    public final Bytes typeUrl;
    public final Object function;

    public KeyParser(Bytes typeUrl, Object function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }
}
