// Stand-in for a bundled plugin's asset image source: descriptor is the asset's AssetFileDescriptor.
package imagesource;

public final class AssetHolder {
    public final Object descriptor;

    public AssetHolder(Object descriptor) {
        this.descriptor = descriptor;
    }
}
