/*
 * A final SeekMap subclass kept by the Keep annotation. It passes all five long constructor
 * arguments unchanged to the SeekMap constructor and adds nothing else.
 */
package thumbnail;

import androidx.annotation.Keep;

import o6.SeekMap;

@Keep
public final class FixedSeekMap extends SeekMap {

    public FixedSeekMap(
            long durationUs,
            long sampleOffsetUs,
            long seekParameters,
            long maxTimeUs,
            long maxSamplePts) {
        super(durationUs, sampleOffsetUs, seekParameters, maxTimeUs,maxSamplePts);
    }
}
