// Stand-in for Tink's FIPS compatibility check: hands on to TinkFipsUtil.AlgorithmFipsCompatibility.
package internal;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;

public final class Fips {
    /** kind 1: an algorithm outside FIPS; 2: one that needs BoringCrypto. */
    public static boolean isCompatible(int kind) {
        return AlgorithmFipsCompatibility.values()[kind - 1].isCompatible();
    }
}
