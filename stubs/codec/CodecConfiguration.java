// Stand-in for a bundled media library's codec configuration: mediaFormat holds its MediaFormat.
package codec;

import android.media.MediaFormat;

public final class CodecConfiguration {
    public final MediaFormat mediaFormat;

    public CodecConfiguration(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }
}
