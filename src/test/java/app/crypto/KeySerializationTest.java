/*
 * Plain JUnit tests of Tink key serialization glue: parsing an HMAC key from its proto
 * serialization through DispatchHelper(0).parseKey, two-way enum converters for HMAC and AES-CMAC,
 * and the AES-CMAC primitive factory's checks on provider support and FIPS-only mode. Protos are
 * built with Tink's generated builders, and failures are checked by exception type and exact
 * message.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.protobuf.ByteString;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import keys.AesCmacKey;
import serialization.EnumConverter;
import serialization.ProtoKeySerialization;
import shared.Holder;
import com.google.crypto.tink.util.Bytes;

public class KeySerializationTest {
    private static final String HMAC_URL = "type.googleapis.com/google.crypto.tink.HmacKey";

    /**
     * Wraps the bytes with the TINK prefix type and id 7, which the parsed key then reports as its
     * id requirement.
     */
    private static HmacKey parse(String url, ByteString value) throws GeneralSecurityException {
        return (HmacKey) new DispatchHelper(0).parseKey(new ProtoKeySerialization(url,
                value, OutputPrefixType.TINK, 7));
    }

    /**
     * Builds a serialized HmacKey proto with SHA384 and 24-byte tags; only version and key bytes
     * vary per case.
     */
    private static ByteString hmacKey(int version, byte[] key) {
        return com.google.crypto.tink.proto.HmacKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(key))
                .setParams(HmacParams.newBuilder().setHash(HashType.SHA384).setTagSize(24))
                .build().toByteString();
    }

    @Test
    public void hmacKeyIsParsedFromItsProtoSerialization() throws Exception {
        // Exactly 20 ASCII bytes, matching the key size in the expected parameter description.
        byte[] keyBytes = "twenty bytes of key.".getBytes();
        HmacKey key = parse(HMAC_URL, hmacKey(0, keyBytes));
        assertEquals("HMAC Parameters (variant: TINK, hashType: SHA384, 24-byte tags, and 20-byte key)",
                key.getParameters().toString());
        assertArrayEquals(keyBytes, key.getKeyBytes().toByteArray(InsecureSecretKeyAccess.get()));
        assertEquals(Integer.valueOf(7), key.getIdRequirementOrNull());

        // An otherwise valid proto under another URL is refused with IllegalArgumentException, not
        // GeneralSecurityException.
        fails(IllegalArgumentException.class, "Wrong type URL in call to HmacProtoSerialization.parseKey",
                () -> parse("type.googleapis.com/other", hmacKey(0, new byte[20])));
        // Any version other than 0 is refused.
        fails(GeneralSecurityException.class, "Only version 0 keys are accepted", () -> parse(HMAC_URL, hmacKey(1, new byte[20])));
        // A lone byte that is not a valid HmacKey message fails with the generic parse message.
        fails(GeneralSecurityException.class, "Parsing HmacKey failed", () -> parse(HMAC_URL, ByteString.copyFrom(new byte[]{-1})));
    }

    private static void fails(Class<? extends Throwable> type, String message, ThrowingRunnable run) {
        assertEquals(message, assertThrows(type, run).getMessage());
    }

    /**
     * Checks each pair in both directions, so the two arrays must line up index by index.
     */
    private static void mapsBothWays(EnumConverter converter, Object[] values, Enum[] protoValues) throws Exception {
        for (int i = 0; i < values.length; i++) {
            assertEquals(protoValues[i], converter.toProto(values[i]));
            assertEquals(values[i], converter.fromProto(protoValues[i]));
        }
    }

    @Test
    public void convertersMapBothWays() throws Exception {
        AesCmacParameters.Variant[] variants = {AesCmacParameters.Variant.TINK, AesCmacParameters.Variant.CRUNCHY,
                AesCmacParameters.Variant.LEGACY, AesCmacParameters.Variant.NO_PREFIX};
        OutputPrefixType[] prefixTypes = {OutputPrefixType.TINK, OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY, OutputPrefixType.RAW};
        // NO_PREFIX pairs with RAW here, as it does in the HMAC converter.
        for (int i = 0; i < variants.length; i++) {
            assertEquals(prefixTypes[i], AesCmacProtos.toOutputPrefixType(variants[i]));
            assertEquals(variants[i], AesCmacProtos.toVariant(prefixTypes[i]));
        }
        mapsBothWays(HmacProtos.variantConverter, new Object[]{HmacParameters.Variant.NO_PREFIX, HmacParameters.Variant.TINK,
                HmacParameters.Variant.LEGACY, HmacParameters.Variant.CRUNCHY}, new Enum[]{OutputPrefixType.RAW,
                OutputPrefixType.TINK, OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY});
        mapsBothWays(HmacProtos.hashConverter, new Object[]{HmacParameters.HashType.SHA1, HmacParameters.HashType.SHA224,
                HmacParameters.HashType.SHA256, HmacParameters.HashType.SHA384, HmacParameters.HashType.SHA512}, new Enum[]{
                HashType.SHA1, HashType.SHA224, HashType.SHA256, HashType.SHA384, HashType.SHA512});
        // Null and UNKNOWN_PREFIX have no mapping and raise GeneralSecurityException.
        fails(GeneralSecurityException.class, "Unable to serialize variant: null", () -> AesCmacProtos.toOutputPrefixType(null));
        fails(GeneralSecurityException.class, "Unable to parse OutputPrefixType: 0",
                () -> AesCmacProtos.toVariant(OutputPrefixType.UNKNOWN_PREFIX));
    }

    @Test
    public void aesCmacFactoryNeedsAesCmacAndNoFipsOnlyMode() throws Exception {
        AesCmacKey key = new AesCmacKey(Bytes.copyFrom(new byte[0]), new Holder(21, Bytes.copyFrom(new byte[32])));
        // BouncyCastle supplies AES-CMAC, so creation succeeds; with SunJCE the factory reports it
        // unavailable.
        assertNotNull(AesCmacPrimitiveFactory.create(key, new BouncyCastleProvider()));
        fails(GeneralSecurityException.class, "AES-CMAC not available.",
                () -> AesCmacPrimitiveFactory.create(key, Security.getProvider("SunJCE")));
        // Tink's FIPS-only switch (its own setter needs Conscrypt's FIPS build).
        Field fipsOnly = TinkFipsUtil.class.getDeclaredField("isRestrictedToFips");
        // The field is private and static, hence setAccessible and get(null).
        fipsOnly.setAccessible(true);
        ((AtomicBoolean) fipsOnly.get(null)).set(true);
        // Refused while the flag is on, even with a provider that supports AES-CMAC.
        fails(GeneralSecurityException.class, "Cannot use AES-CMAC in FIPS-mode.",
                () -> AesCmacPrimitiveFactory.create(key, new BouncyCastleProvider()));
        // Resets the static flag so later tests in the same JVM run unrestricted.
        TinkFipsUtil.unsetFipsRestricted();
    }
}
