package app.crypto;

import java.security.GeneralSecurityException;

import functions.IndexedFunction;

import internal.Support;

import keys.AesCmacKey;
import keys.AesCmacParameters;
import keys.AesCmacVariant;

import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.KeyParser;
import serialization.KeySerializer;
import serialization.ParametersParser;
import serialization.ParametersSerializer;
import serialization.SerializationUtil;

import util.Bytes;

public abstract class AesCmacProtos {
   public static final KeySerializer cmacKeySerializer;
   public static final KeyParser cmacKeyParser;
   public static final ParametersParser cmacTypeUrlKeyManager;
   public static final ParametersSerializer cmacKeyManager;

   static {
      // The parameters parser and the key parser are both keyed by this type URL, so it must match
      // the serialized AesCmacKey type URL exactly.
      Bytes typeUrl = SerializationUtil.toBytes("type.googleapis.com/google.crypto.tink.AesCmacKey");
      cmacKeyManager = new ParametersSerializer(AesCmacParameters.class, new IndexedFunction(23));
      cmacTypeUrlKeyManager = new ParametersParser(typeUrl, new IndexedFunction(24));
      cmacKeySerializer = new KeySerializer(AesCmacKey.class, new IndexedFunction(25));
      cmacKeyParser = new KeyParser(typeUrl, new IndexedFunction(26));
   }

   /**
    * Maps each AES-CMAC variant one-to-one to its output prefix type. Any other variant, null
    * included, goes to Support.failWith; null is returned only if that call returns.
    */
   public static OutputPrefixType toOutputPrefixType(AesCmacVariant variant) throws GeneralSecurityException {
      if (AesCmacVariant.TINK.equals(variant)) {
         return OutputPrefixType.TINK;
      } else if (AesCmacVariant.CRUNCHY.equals(variant)) {
         return OutputPrefixType.CRUNCHY;
      } else if (AesCmacVariant.RAW.equals(variant)) {
         return OutputPrefixType.RAW;
      } else if (AesCmacVariant.LEGACY.equals(variant)) {
         return OutputPrefixType.LEGACY;
      } else {
         Support.failWith("Unable to serialize variant: ", variant);
         return null;
      }
   }

   /**
    * Inverse of toOutputPrefixType, switching on ordinal, so reordering OutputPrefixType constants
    * changes the mapping. Ordinal 0 and unlisted values throw, and the message reports the proto
    * number rather than the ordinal.
    */
   public static AesCmacVariant toVariant(OutputPrefixType prefixType) throws GeneralSecurityException {
      switch (prefixType.ordinal()) {
         case 1:
            return AesCmacVariant.TINK;
         case 2:
            return AesCmacVariant.LEGACY;
         case 3:
            return AesCmacVariant.RAW;
         case 4:
            return AesCmacVariant.CRUNCHY;
         default:
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
      }
   }
}
