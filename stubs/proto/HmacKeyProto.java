// Stand-in for the shaded HmacKey proto: hands on to Tink's com.google.crypto.tink.proto.HmacKey.
package proto;

import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.c_2;
import com.google.crypto.tink.shaded.protobuf.o_2;
import com.google.protobuf.InvalidProtocolBufferException;

public final class HmacKeyProto {
    private final HmacKey key;

    private HmacKeyProto(HmacKey key) {
        this.key = key;
    }

    public static HmacKeyProto parseFrom(ByteString value, o_2 registry) throws c_2 {
        try {
            return new HmacKeyProto(HmacKey.parseFrom(value.bytes, registry.registry));
        } catch (InvalidProtocolBufferException e) {
            throw new c_2(e);
        }
    }

    public int getVersion() {
        return key.getVersion();
    }

    public ByteString getKeyValue() {
        return new ByteString(key.getKeyValue());
    }

    public Params getParams() {
        return new Params(key.getParams());
    }

    public static final class Params {
        private final HmacParams params;

        Params(HmacParams params) {
            this.params = params;
        }

        public int getTagSize() {
            return params.getTagSize();
        }

        public HashTypeProto getHash() {
            return HashTypeProto.valueOf(params.getHash().name());
        }
    }
}
