// Stand-in for a bundled library's file mapper: maps the file at a uri read-only, or null when it
// can't be opened.
package buffers;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class BufferLoader {
    public static MappedByteBuffer map(Context context, Uri uri) {
        try (FileInputStream in = (FileInputStream) context.getContentResolver().openInputStream(uri)) {
            FileChannel channel = in.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }
}
