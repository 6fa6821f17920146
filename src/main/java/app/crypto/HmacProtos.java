package app.crypto;

import java.util.Collections;
import java.util.HashMap;

import functions.IndexedFunction;

import keys.HashType;
import keys.HmacKey;
import keys.HmacParameters;
import keys.HmacVariant;

import proto.HashTypeProto;
import proto.OutputPrefixType;

import serialization.EnumConverter;
import serialization.KeyParser;
import serialization.KeySerializer;
import serialization.ParametersParser;
import serialization.ParametersSerializer;
import serialization.SerializationUtil;

import util.Bytes;

public abstract class HmacProtos {
   public static final EnumConverter variantConverter;
   public static final EnumConverter hashConverter;
   public static final KeySerializer hmacParametersSerializer;
   public static final KeyParser hmacKeyParser;
   public static final ParametersParser hmacTypeUrlKeyManager;
   public static final ParametersSerializer hmacKeyManager;

   static {
      // Shared by the parameters parser and the key parser below.
      Bytes typeUrl = SerializationUtil.toBytes("type.googleapis.com/google.crypto.tink.HmacKey");
      // forward maps proto values to key-side enums and backward maps them back. Every put goes
      // into both maps, so each converter's maps stay exact inverses.
      HashMap forward = new HashMap();
      HashMap backward = new HashMap();
      OutputPrefixType prefixType = OutputPrefixType.RAW;
      forward.put(prefixType, HmacVariant.RAW);
      backward.put(HmacVariant.RAW, prefixType);
      prefixType = OutputPrefixType.TINK;
      forward.put(prefixType, HmacVariant.TINK);
      backward.put(HmacVariant.TINK, prefixType);
      prefixType = OutputPrefixType.LEGACY;
      forward.put(prefixType, HmacVariant.LEGACY);
      backward.put(HmacVariant.LEGACY, prefixType);
      prefixType = OutputPrefixType.CRUNCHY;
      forward.put(prefixType, HmacVariant.CRUNCHY);
      backward.put(HmacVariant.CRUNCHY, prefixType);
      // Wrapped unmodifiable before the locals are reassigned, so the hash puts below go into new
      // maps.
      variantConverter = new EnumConverter(Collections.unmodifiableMap(forward), Collections.unmodifiableMap(backward), 25, false);
      forward = new HashMap();
      backward = new HashMap();
      // Only these five hashes are mapped; any other HashTypeProto value has no entry in either
      // map.
      forward.put(HashTypeProto.SHA1, HashType.SHA1);
      backward.put(HashType.SHA1, HashTypeProto.SHA1);
      forward.put(HashTypeProto.SHA224, HashType.SHA224);
      backward.put(HashType.SHA224, HashTypeProto.SHA224);
      forward.put(HashTypeProto.SHA256, HashType.SHA256);
      backward.put(HashType.SHA256, HashTypeProto.SHA256);
      forward.put(HashTypeProto.SHA384, HashType.SHA384);
      backward.put(HashType.SHA384, HashTypeProto.SHA384);
      forward.put(HashTypeProto.SHA512, HashType.SHA512);
      backward.put(HashType.SHA512, HashTypeProto.SHA512);
      hashConverter = new EnumConverter(Collections.unmodifiableMap(forward), Collections.unmodifiableMap(backward), 25, false);
      hmacKeyManager = new ParametersSerializer(HmacParameters.class, new IndexedFunction(27));
      hmacTypeUrlKeyManager = new ParametersParser(typeUrl, new IndexedFunction(28));
      hmacParametersSerializer = new KeySerializer(HmacKey.class, new IndexedFunction(29));
      // Key parsing is done by DispatchHelper.parseKey, which does not depend on the type value
      // passed here.
      hmacKeyParser = new KeyParser(typeUrl, new DispatchHelper(0));
   }
}
