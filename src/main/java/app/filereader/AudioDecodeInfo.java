/*
 * Value type describing decoded PCM output: sample rate, channel count, the PCM file path and its
 * total byte length, with equality and hash over all four.
 */
package app.filereader;

public final class AudioDecodeInfo {

    public final int sampleRate;

    public final int channels;

    public final String pcmPath;

    public final long totalPcmBytes;

    /**
     * The parameter order differs from the field order: totalPcmBytes comes before pcmPath, so
     * positional callers must pass the long third and the path fourth.
     */
    public AudioDecodeInfo(int sampleRate, int channels, long totalPcmBytes, String pcmPath) {
        super();
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.pcmPath = pcmPath;
        this.totalPcmBytes = totalPcmBytes;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AudioDecodeInfo) {
                AudioDecodeInfo that = (AudioDecodeInfo) other;
                return this.sampleRate == that.sampleRate && this.channels == that.channels && this.pcmPath.equals(that.pcmPath) && this.totalPcmBytes == that.totalPcmBytes;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same four fields that equals compares, so equal
        // instances hash alike; pcmPath must be non-null here and in equals.
        var result = Integer.hashCode(this.sampleRate);
        result = 31 * result + Integer.hashCode(this.channels);
        result = 31 * result + this.pcmPath.hashCode();
        result = 31 * result + Long.hashCode(this.totalPcmBytes);
        return result;
    }

    @Override
    public String toString() {
        return "AudioDecodeInfo(sampleRate=" + this.sampleRate + ", channels=" + this.channels + ", pcmPath=" + this.pcmPath + ", totalPcmBytes=" + this.totalPcmBytes + ")";
    }
}
