/*
 * Decodes one ThumbnailInputBuffer into Media3 Metadata, and the result may be null.
 */
package thumbnail;

import androidx.media3.common.Metadata;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public interface BufferDecoder {
    @Nullable
    Metadata decode(ThumbnailInputBuffer buffer);
}
