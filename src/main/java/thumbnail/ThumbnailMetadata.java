/*
 * A Media3 metadata entry holding one presentation timestamp in microseconds. Two entries are
 * equal when their timestamps match, the class can write itself to a Parcel, and toString gives a
 * readable form.
 */
package thumbnail;

import com.google.common.primitives.Longs;

import android.os.Parcel;

import androidx.media3.common.Metadata;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public final class ThumbnailMetadata implements Metadata.Entry {

    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThumbnailMetadata that = (ThumbnailMetadata) o;
        return presentationTimeUs == that.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // 527 is 17 × 31, the usual seed-and-multiplier start, to which the timestamp's hash is
        // added. Equal timestamps therefore give equal hashes, as equals requires.
        return 527 + Longs.hashCode(presentationTimeUs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the timestamp, as one long.
        dest.writeLong(presentationTimeUs);
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata" + ": presentationTimeUs=" + presentationTimeUs;
    }
}
