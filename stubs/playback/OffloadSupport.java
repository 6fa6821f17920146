// Stand-in for a bundled media library's offload support: supported, gapless, speed change;
// NOT_SUPPORTED is "not supported".
package playback;

public final class OffloadSupport {
    public static final OffloadSupport NOT_SUPPORTED = new OffloadSupport(false, false, false);

    public final boolean supported;
    public final boolean gaplessSupported;
    public final boolean speedChangeSupported;

    public OffloadSupport(boolean supported, boolean gaplessSupported, boolean speedChangeSupported) {
        this.supported = supported;
        this.gaplessSupported = gaplessSupported;
        this.speedChangeSupported = speedChangeSupported;
    }
}
