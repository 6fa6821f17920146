// Stand-in for Tink's ProtoKeySerialization: type URL, serialized key, output prefix type and id.
package serialization;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.protobuf.ByteString;

public final class ProtoKeySerialization implements Serialization {
    public final String typeUrl;
    public final ByteString value;
    public final OutputPrefixType outputPrefixType;
    public final Integer idRequirement;

    public ProtoKeySerialization(String typeUrl, ByteString value, OutputPrefixType outputPrefixType, Integer idRequirement) {
        // Tink's create requires idRequirement null exactly for RAW; not checked here.
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
