// Stand-in for Tink's HmacParameters.HashType: each constant carries Tink's.
package keys;

import com.google.crypto.tink.mac.HmacParameters;

public enum HashType {
    SHA1(HmacParameters.HashType.SHA1),
    SHA224(HmacParameters.HashType.SHA224),
    SHA256(HmacParameters.HashType.SHA256),
    SHA384(HmacParameters.HashType.SHA384),
    SHA512(HmacParameters.HashType.SHA512);

    public final HmacParameters.HashType tink;

    HashType(HmacParameters.HashType tink) {
        this.tink = tink;
    }
}
