package thumbnail;

import j4.Result;

import m4.Keep;

import r.Nullable;

/**
 * May return null when there is no result; callers must handle it.
 */
@Keep
public interface BufferDecoder {
    @Nullable
    Result decode(ThumbnailInputBuffer buffer);
}
