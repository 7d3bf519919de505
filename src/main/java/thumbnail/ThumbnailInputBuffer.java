/*
 * A Media3 DecoderInputBuffer in normal replacement mode that also carries a public timeUs field
 * set by the caller.
 */
package thumbnail;

import androidx.media3.decoder.DecoderInputBuffer;

import androidx.annotation.Keep;

@Keep
public final class ThumbnailInputBuffer extends DecoderInputBuffer {

    public long timeUs;

    public ThumbnailInputBuffer() {
        super(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
