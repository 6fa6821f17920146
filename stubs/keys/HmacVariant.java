// Stand-in for Tink's HmacParameters.Variant: each constant carries Tink's.
package keys;

import com.google.crypto.tink.mac.HmacParameters;

public enum HmacVariant {
    RAW(HmacParameters.Variant.NO_PREFIX),
    TINK(HmacParameters.Variant.TINK),
    LEGACY(HmacParameters.Variant.LEGACY),
    CRUNCHY(HmacParameters.Variant.CRUNCHY);

    public final HmacParameters.Variant tink;

    HmacVariant(HmacParameters.Variant tink) {
        this.tink = tink;
    }
}
