/*
 * Holds the AES-CMAC proto serialization objects and converts between AesCmacParameters variants
 * and proto OutputPrefixType values. The static block builds two parameter (de)serializers and two
 * key (de)serializers, and both parsers are tied to the AesCmacKey type URL. The functions that do
 * the work are IndexedFunction instances chosen by number. toOutputPrefixType and toVariant map in
 * opposite directions: NO_PREFIX pairs with RAW, and each other variant pairs with the prefix type
 * of the same name.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import functions.IndexedFunction;

import internal.Support;

import keys.AesCmacKey;

import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.KeyParser;
import serialization.KeySerializer;
import serialization.ParametersParser;
import serialization.ParametersSerializer;

import com.google.crypto.tink.util.Bytes;

public abstract class AesCmacProtos {
   public static final KeySerializer cmacKeySerializer;
   public static final KeyParser cmacKeyParser;
   public static final ParametersParser cmacParametersParser;
   public static final ParametersSerializer cmacParametersSerializer;

   static {
      // Built once and shared by both parsers below.
      Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.AesCmacKey");
      cmacParametersSerializer = new ParametersSerializer(AesCmacParameters.class, new IndexedFunction(23));
      cmacParametersParser = new ParametersParser(typeUrl, new IndexedFunction(24));
      cmacKeySerializer = new KeySerializer(AesCmacKey.class, new IndexedFunction(25));
      cmacKeyParser = new KeyParser(typeUrl, new IndexedFunction(26));
   }

   /**
    * A null or unlisted variant fails every equals check and reaches Support.failWith with that
    * variant.
    */
   public static OutputPrefixType toOutputPrefixType(AesCmacParameters.Variant variant) throws GeneralSecurityException {
      if (AesCmacParameters.Variant.TINK.equals(variant)) {
         return OutputPrefixType.TINK;
      } else if (AesCmacParameters.Variant.CRUNCHY.equals(variant)) {
         return OutputPrefixType.CRUNCHY;
      } else if (AesCmacParameters.Variant.NO_PREFIX.equals(variant)) {
         return OutputPrefixType.RAW;
      } else if (AesCmacParameters.Variant.LEGACY.equals(variant)) {
         return OutputPrefixType.LEGACY;
      } else {
         Support.failWith("Unable to serialize variant: ", variant);
         return null;
      }
   }

   public static AesCmacParameters.Variant toVariant(OutputPrefixType prefixType) throws GeneralSecurityException {
      // This branches on the enum ordinal, not the proto number: ordinal 2, for example, gives
      // LEGACY, while ordinal 0 and any ordinal above 4 throw with getNumber() in the message.
      switch (prefixType.ordinal()) {
         case 1:
            return AesCmacParameters.Variant.TINK;
         case 2:
            return AesCmacParameters.Variant.LEGACY;
         case 3:
            return AesCmacParameters.Variant.NO_PREFIX;
         case 4:
            return AesCmacParameters.Variant.CRUNCHY;
         default:
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
      }
   }
}
