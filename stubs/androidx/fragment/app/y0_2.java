// Stand-in for a bundled library's shared class; here Tink's HmacParameters.Builder, handing on to it,
// and the emoji library's metadata repo: a typeface and its metadata.
package androidx.fragment.app;

import android.graphics.Typeface;

import java.security.GeneralSecurityException;

import keys.HashType;
import keys.HmacParameters;
import keys.HmacVariant;

public class y0_2 {
    // Key size and tag size in bytes, hash and variant.
    public Integer b;
    public Integer c;
    public HashType d;
    public HmacVariant g;
    public Typeface typeface;
    public Object metadata;

    /** The HMAC parameters builder's role. */
    public y0_2() {
    }

    public y0_2(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /** Builds the parameters; Tink refuses sizes and hashes that do not fit. */
    public HmacParameters x() throws GeneralSecurityException {
        return new HmacParameters(com.google.crypto.tink.mac.HmacParameters.builder()
                .setKeySizeBytes(b).setTagSizeBytes(c).setHashType(d.tink).setVariant(g.tink).build());
    }
}
