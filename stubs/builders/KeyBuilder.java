// Stand-in for Tink's HmacKey.Builder: hands on to it.
package builders;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.util.SecretBytes;

import keys.HmacKey;
import keys.HmacParameters;
import shared.Holder;
import util.Bytes;

public final class KeyBuilder {
    public Holder keyBytes;
    public Integer idRequirement;
    public HmacParameters parameters;

    public KeyBuilder(int kind) {
    }

    /** Tink refuses key bytes or an id that do not fit the parameters. */
    public HmacKey build() throws GeneralSecurityException {
        SecretBytes bytes = SecretBytes.copyFrom(((Bytes) keyBytes.value).toByteArray(), InsecureSecretKeyAccess.get());
        return new HmacKey(com.google.crypto.tink.mac.HmacKey.builder()
                .setParameters(parameters.tink).setKeyBytes(bytes).setIdRequirement(idRequirement).build());
    }
}
