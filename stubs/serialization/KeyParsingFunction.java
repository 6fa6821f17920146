// Stand-in for Tink's KeyParser.KeyParsingFunction.
package serialization;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Key;

public interface KeyParsingFunction {
    /**
     * Tink's also takes a SecretKeyAccess argument.
     */
    Key parseKey(Serialization serialization) throws GeneralSecurityException;
}
