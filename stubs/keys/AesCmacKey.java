// Stand-in for Tink's AesCmacKey: its output prefix and its key bytes (a Holder of Tink's Bytes).
package keys;

import shared.Holder;
import com.google.crypto.tink.util.Bytes;

public final class AesCmacKey {
    public final Bytes outputPrefix;
    public final Holder keyBytes;

    public AesCmacKey(Bytes outputPrefix, Holder keyBytes) {
        this.outputPrefix = outputPrefix;
        this.keyBytes = keyBytes;
    }
}
