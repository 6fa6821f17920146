// Stand-in for Tink's KeyParser.KeyParsingFunction.
package serialization;

import java.security.GeneralSecurityException;

import android.support.v4.media.session.a_2;

public interface KeyParsingFunction {
    a_2 parseKey(Serialization serialization) throws GeneralSecurityException;
}
