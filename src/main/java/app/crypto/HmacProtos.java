/*
 * Builds the HMAC proto serialization objects once, in a static block: two enum converters plus
 * parameter and key (de)serializers. variantConverter pairs proto output prefix types with
 * HmacParameters variants, and hashConverter pairs proto hash types with key-side hash types. Each
 * converter is backed by a pair of unmodifiable maps. Both parsers share the HmacKey type URL. The
 * key parser is a DispatchHelper whose parseKey reads both converters.
 */
package app.crypto;

import java.util.Collections;
import java.util.HashMap;

import functions.IndexedFunction;

import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.EnumConverter;
import serialization.KeyParser;
import serialization.KeySerializer;
import serialization.ParametersParser;
import serialization.ParametersSerializer;

import com.google.crypto.tink.util.Bytes;

public abstract class HmacProtos {
   public static final EnumConverter variantConverter;
   public static final EnumConverter hashConverter;
   public static final KeySerializer hmacKeySerializer;
   public static final KeyParser hmacKeyParser;
   public static final ParametersParser hmacParametersParser;
   public static final ParametersSerializer hmacParametersSerializer;

   static {
      Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.HmacKey");
      // forward maps proto values to key-side values and backward maps them back. Every put goes
      // into both maps, so each converter's maps stay exact inverses.
      HashMap forward = new HashMap();
      HashMap backward = new HashMap();
      // RAW is paired with NO_PREFIX; the other three prefix types map to variants of the same
      // name.
      OutputPrefixType prefixType = OutputPrefixType.RAW;
      forward.put(prefixType, HmacParameters.Variant.NO_PREFIX);
      backward.put(HmacParameters.Variant.NO_PREFIX, prefixType);
      prefixType = OutputPrefixType.TINK;
      forward.put(prefixType, HmacParameters.Variant.TINK);
      backward.put(HmacParameters.Variant.TINK, prefixType);
      prefixType = OutputPrefixType.LEGACY;
      forward.put(prefixType, HmacParameters.Variant.LEGACY);
      backward.put(HmacParameters.Variant.LEGACY, prefixType);
      prefixType = OutputPrefixType.CRUNCHY;
      forward.put(prefixType, HmacParameters.Variant.CRUNCHY);
      backward.put(HmacParameters.Variant.CRUNCHY, prefixType);
      // forward and backward are then rebound to new maps, so these converter maps gain no further
      // entries through those variables.
      variantConverter = new EnumConverter(Collections.unmodifiableMap(forward), Collections.unmodifiableMap(backward), 25, false);
      forward = new HashMap();
      backward = new HashMap();
      // Only these five hashes are mapped; any other proto HashType value has no entry in either
      // map.
      forward.put(HashType.SHA1, HmacParameters.HashType.SHA1);
      backward.put(HmacParameters.HashType.SHA1, HashType.SHA1);
      forward.put(HashType.SHA224, HmacParameters.HashType.SHA224);
      backward.put(HmacParameters.HashType.SHA224, HashType.SHA224);
      forward.put(HashType.SHA256, HmacParameters.HashType.SHA256);
      backward.put(HmacParameters.HashType.SHA256, HashType.SHA256);
      forward.put(HashType.SHA384, HmacParameters.HashType.SHA384);
      backward.put(HmacParameters.HashType.SHA384, HashType.SHA384);
      forward.put(HashType.SHA512, HmacParameters.HashType.SHA512);
      backward.put(HmacParameters.HashType.SHA512, HashType.SHA512);
      hashConverter = new EnumConverter(Collections.unmodifiableMap(forward), Collections.unmodifiableMap(backward), 25, false);
      // The parameter serializers and the key serializer are chosen by IndexedFunction number,
      // unlike the key parser.
      hmacParametersSerializer = new ParametersSerializer(HmacParameters.class, new IndexedFunction(27));
      hmacParametersParser = new ParametersParser(typeUrl, new IndexedFunction(28));
      hmacKeySerializer = new KeySerializer(HmacKey.class, new IndexedFunction(29));
      // parseKey ignores the type field, so DispatchHelper.parseKey does the parsing whatever the
      // number; it checks the HmacKey type URL itself.
      hmacKeyParser = new KeyParser(typeUrl, new DispatchHelper(0));
   }
}
