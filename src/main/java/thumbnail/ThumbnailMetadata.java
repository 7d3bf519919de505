package thumbnail;

import com.google.common.primitives.Longs;

import j4.Result;

import m4.Keep;

import r.Nullable;

@Keep
public final class ThumbnailMetadata implements Result.Metadata {

    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Equal only to an instance of exactly this class with the same presentation time.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThumbnailMetadata that = (ThumbnailMetadata) o;
        return presentationTimeUs == that.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // Only presentationTimeUs feeds the hash, matching equals. For example, 1000 hashes to 527
        // + 1000 = 1527.
        return 527 + Longs.hashCode(presentationTimeUs);
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata" + ": presentationTimeUs=" + presentationTimeUs;
    }
}
