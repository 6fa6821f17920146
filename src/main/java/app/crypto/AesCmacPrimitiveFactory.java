/*
 * Checks that AES-CMAC can be used with a given key and JCA provider, and returns a new, empty
 * factory if so. When ALGORITHM_NOT_FIPS is not compatible, it calls Support.fail and returns
 * null. Otherwise it asks the provider for an AESCMAC Mac and turns a NoSuchAlgorithmException
 * into a GeneralSecurityException.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;

import internal.Support;

import keys.AesCmacKey;

import com.google.crypto.tink.util.Bytes;

public final class AesCmacPrimitiveFactory {
   public static AesCmacPrimitiveFactory create(AesCmacKey key, Provider provider) throws GeneralSecurityException {
      AesCmacPrimitiveFactory factory = new AesCmacPrimitiveFactory();
      // Proceeds only when ALGORITHM_NOT_FIPS is compatible; otherwise Support.fail is called.
      if (AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
         try {
            // The Mac instance is discarded; the call only shows that the provider supplies
            // AESCMAC.
            Mac.getInstance("AESCMAC", provider);
         } catch (NoSuchAlgorithmException e) {
            throw new GeneralSecurityException("AES-CMAC not available.", e);
         }

         key.outputPrefix.toByteArray();
         new SecretKeySpec(((Bytes) key.keyBytes.value).toByteArray(), "AES");
         return factory;
      } else {
         Support.fail("Cannot use AES-CMAC in FIPS-mode.");
         return null;
      }
   }
}
