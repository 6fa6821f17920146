// Stand-in for Tink's HmacKey.Builder: hands on to it.
package builders;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.util.SecretBytes;

import shared.Holder;
import com.google.crypto.tink.util.Bytes;

public final class KeyBuilder {
    public Holder keyBytes;
    public Integer idRequirement;
    public HmacParameters parameters;

    public KeyBuilder(int kind) {
    }

    /** Tink refuses key bytes or an id that do not fit the parameters. */
    public HmacKey build() throws GeneralSecurityException {
        SecretBytes bytes = SecretBytes.copyFrom(((Bytes) keyBytes.value).toByteArray(), InsecureSecretKeyAccess.get());
        return HmacKey.builder()
                .setParameters(parameters).setKeyBytes(bytes).setIdRequirement(idRequirement).build();
    }
}
