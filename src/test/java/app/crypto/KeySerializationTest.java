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
import com.google.crypto.tink.proto.HmacParams;
import com.google.protobuf.ByteString;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import keys.AesCmacKey;
import keys.AesCmacVariant;
import keys.HashType;
import keys.HmacKey;
import keys.HmacVariant;
import proto.OutputPrefixType;
import serialization.EnumConverter;
import serialization.ProtoKeySerialization;
import shared.Holder;
import util.Bytes;

public class KeySerializationTest {
    private static final String HMAC_URL = "type.googleapis.com/google.crypto.tink.HmacKey";

    private static HmacKey parse(String url, ByteString value) throws GeneralSecurityException {
        return (HmacKey) new DispatchHelper(0).parseKey(new ProtoKeySerialization(url,
                new com.google.crypto.tink.shaded.protobuf.ByteString(value), OutputPrefixType.TINK, 7));
    }

    private static ByteString hmacKey(int version, byte[] key) {
        return com.google.crypto.tink.proto.HmacKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(key))
                .setParams(HmacParams.newBuilder().setHash(com.google.crypto.tink.proto.HashType.SHA384).setTagSize(24))
                .build().toByteString();
    }

    @Test
    public void hmacKeyIsParsedFromItsProtoSerialization() throws Exception {
        byte[] keyBytes = "twenty bytes of key.".getBytes();
        HmacKey key = parse(HMAC_URL, hmacKey(0, keyBytes));
        assertEquals("HMAC Parameters (variant: TINK, hashType: SHA384, 24-byte tags, and 20-byte key)",
                key.tink.getParameters().toString());
        assertArrayEquals(keyBytes, key.tink.getKeyBytes().toByteArray(InsecureSecretKeyAccess.get()));
        assertEquals(Integer.valueOf(7), key.tink.getIdRequirementOrNull());

        fails(IllegalArgumentException.class, "Wrong type URL in call to HmacProtoSerialization.parseKey",
                () -> parse("type.googleapis.com/other", hmacKey(0, new byte[20])));
        fails(GeneralSecurityException.class, "Only version 0 keys are accepted", () -> parse(HMAC_URL, hmacKey(1, new byte[20])));
        fails(GeneralSecurityException.class, "Parsing HmacKey failed", () -> parse(HMAC_URL, ByteString.copyFrom(new byte[]{-1})));
    }

    private static void fails(Class<? extends Throwable> type, String message, ThrowingRunnable run) {
        assertEquals(message, assertThrows(type, run).getMessage());
    }

    private static void mapsBothWays(EnumConverter converter, Enum[] values) throws Exception {
        for (Enum value : values) {
            Enum protoValue = (Enum) converter.toProto(value);
            assertEquals(value.name(), protoValue.name());
            assertEquals(value, converter.fromProto(protoValue));
        }
    }

    @Test
    public void convertersMapBothWays() throws Exception {
        for (AesCmacVariant variant : AesCmacVariant.values()) {
            assertEquals(variant.name(), AesCmacProtos.toOutputPrefixType(variant).name());
            assertEquals(variant, AesCmacProtos.toVariant(AesCmacProtos.toOutputPrefixType(variant)));
        }
        mapsBothWays(HmacProtos.variantConverter, HmacVariant.values());
        mapsBothWays(HmacProtos.hashConverter, HashType.values());
        fails(GeneralSecurityException.class, "Unable to serialize variant: null", () -> AesCmacProtos.toOutputPrefixType(null));
        fails(GeneralSecurityException.class, "Unable to parse OutputPrefixType: 0",
                () -> AesCmacProtos.toVariant(OutputPrefixType.UNKNOWN_PREFIX));
    }

    @Test
    public void aesCmacFactoryNeedsAesCmacAndNoFipsOnlyMode() throws Exception {
        AesCmacKey key = new AesCmacKey(Bytes.copyFrom(new byte[0]), new Holder(21, Bytes.copyFrom(new byte[32])));
        assertNotNull(AesCmacPrimitiveFactory.create(key, new BouncyCastleProvider()));
        fails(GeneralSecurityException.class, "AES-CMAC not available.",
                () -> AesCmacPrimitiveFactory.create(key, Security.getProvider("SunJCE")));
        // Tink's FIPS-only switch (its own setter needs Conscrypt's FIPS build).
        Field fipsOnly = TinkFipsUtil.class.getDeclaredField("isRestrictedToFips");
        fipsOnly.setAccessible(true);
        ((AtomicBoolean) fipsOnly.get(null)).set(true);
        fails(GeneralSecurityException.class, "Cannot use AES-CMAC in FIPS-mode.",
                () -> AesCmacPrimitiveFactory.create(key, new BouncyCastleProvider()));
        TinkFipsUtil.unsetFipsRestricted();
    }
}
