// Stand-in for Tink's AesCmacParameters.Variant.
package keys;

public enum AesCmacVariant {
    TINK, CRUNCHY, LEGACY, RAW
}
