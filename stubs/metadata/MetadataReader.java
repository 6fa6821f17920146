// Stand-in for a bundled emoji library's metadata reader: the bytes of the mapped font.
package metadata;

import java.nio.MappedByteBuffer;

public final class MetadataReader {
    public static byte[] read(MappedByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
