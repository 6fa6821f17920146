// Stand-in for a bundled plugin's asset image source: descriptor is the asset's AssetFileDescriptor.
package imagesource;

import android.content.res.AssetFileDescriptor;

public final class AssetHolder {
    public final AssetFileDescriptor descriptor;

    public AssetHolder(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
