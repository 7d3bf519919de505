package o6;

/**
 * Holds the five values a seek map is made of, as its subclasses pass them.
 */
public class SeekMap {
    public final long durationUs;
    public final long sampleOffsetUs;
    public final long seekParameters;
    public final long maxTimeUs;
    public final long maxSamplePts;

    public SeekMap(long durationUs, long sampleOffsetUs, long seekParameters, long maxTimeUs, long maxSamplePts) {
        this.durationUs = durationUs;
        this.sampleOffsetUs = sampleOffsetUs;
        this.seekParameters = seekParameters;
        this.maxTimeUs = maxTimeUs;
        this.maxSamplePts = maxSamplePts;
    }
}
