// Stand-in for the builder of playback.OffloadSupport (offload support).
package playback;

public final class OffloadSupportBuilder {
    public boolean supported;
    public boolean gaplessSupported;
    public boolean speedChangeSupported;

    public OffloadSupport build() {
        return new OffloadSupport(supported, gaplessSupported, speedChangeSupported);
    }
}
