/*
 * Checks that an input buffer's data is present, starts at position zero and has a backing array
 * at offset zero. It then passes the buffer and that data to the subclass's decodeBuffer.
 */
package thumbnail;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import androidx.media3.common.util.Assertions;

@Keep
public abstract class BaseBufferDecoder implements BufferDecoder {


    @Override
    @Nullable
    public final Metadata decode(ThumbnailInputBuffer inputBuffer) {
        ByteBuffer byteBuffer = Assertions.checkNotNull(inputBuffer.data);
        // When these hold, index 0 of byteBuffer.array() is the first readable byte. If any of
        // them fails, the Assertions call throws and decodeBuffer is never reached.
        Assertions.checkArgument(byteBuffer.position() == 0
                        && byteBuffer.hasArray()
                        && byteBuffer.arrayOffset() == 0);

        return decodeBuffer(inputBuffer, byteBuffer);
    }

    @Nullable
    public abstract Metadata decodeBuffer(
            ThumbnailInputBuffer buffer,
            ByteBuffer data);
}
