package thumbnail;

import j4.Result;

import java.nio.ByteBuffer;

import m4.Keep;

import r.Nullable;

import yj.Checks;

@Keep
public abstract class BaseBufferDecoder implements BufferDecoder {


    @Override
    @Nullable
    public final Result decode(ThumbnailInputBuffer inputBuffer) {
        ByteBuffer byteBuffer = Checks.checkNotNull(inputBuffer.data);
        // Subclasses can index data.array() from zero, so data must be at position 0, be
        // array-backed and have array offset 0.
        Checks.checkArgument(byteBuffer.position() == 0
                        && byteBuffer.hasArray()
                        && byteBuffer.arrayOffset() == 0);

        return decodeBuffer(inputBuffer, byteBuffer);
    }

    @Nullable
    public abstract Result decodeBuffer(
            ThumbnailInputBuffer buffer,
            ByteBuffer data);
}
