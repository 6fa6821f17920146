// Stand-in for Tink's ParametersParser: the type URL it is registered for and its function.
package serialization;

import com.google.crypto.tink.util.Bytes;

public final class ParametersParser {
    public final Bytes typeUrl;
    public final Object function;

    public ParametersParser(Bytes typeUrl, Object function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }
}
