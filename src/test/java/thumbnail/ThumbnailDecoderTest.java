/*
 * Checks BaseBufferDecoder.decode with a test decoder that adds the first byte of the buffer's
 * backing array to the buffer's timeUs. It also checks which ThumbnailInputBuffer data decode
 * refuses, and that ThumbnailMetadata compares and hashes by its time value.
 */
package thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.Metadata;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailDecoderTest {
    /** Reads the time stamp the buffer carries in its first byte. */
    private final BaseBufferDecoder decoder = new BaseBufferDecoder() {
        @Override
        public Metadata decodeBuffer(ThumbnailInputBuffer buffer, ByteBuffer data) {
            // Index 0 of the backing array is read, not the byte at the buffer's position. The
            // result is only right for a heap buffer at array offset 0 and position 0, which are
            // the limits the second test holds decode to.
            return new Metadata(new ThumbnailMetadata(data.array()[0] + buffer.timeUs));
        }
    };

    @Test
    public void decodesArrayBackedInputBuffer() {
        ThumbnailInputBuffer buffer = new ThumbnailInputBuffer();
        buffer.timeUs = 1000;
        buffer.ensureSpaceForWrite(3);
        buffer.data.put(new byte[] {7, 8, 9});
        // flip sets the limit to 3 and the position back to 0. Without it the position would stay
        // at 3, and decode refuses a non-zero position.
        buffer.flip();
        Metadata result = decoder.decode(buffer);
        // The first byte 7 plus timeUs 1000 gives 1007.
        assertEquals(new ThumbnailMetadata(1007), result.get(0));
    }

    @Test
    public void refusesBufferNotArrayBackedAtPositionZero() {
        ThumbnailInputBuffer buffer = new ThumbnailInputBuffer();
        // A fresh buffer has no data allocated yet.
        assertThrows(NullPointerException.class, () -> decoder.decode(buffer));
        buffer.data = ByteBuffer.allocateDirect(4);
        assertThrows(IllegalArgumentException.class, () -> decoder.decode(buffer));
        buffer.data = ByteBuffer.allocate(4);
        buffer.data.get();
        assertThrows(IllegalArgumentException.class, () -> decoder.decode(buffer));
        // slice() gives position 0 but an array offset of 2, so array()[0] would not be this
        // buffer's first byte.
        buffer.data = ByteBuffer.wrap(new byte[8], 2, 4).slice();
        assertThrows(IllegalArgumentException.class, () -> decoder.decode(buffer));
    }

    @Test
    public void metadataEqualityAndHashFollowPresentationTime() {
        ThumbnailMetadata a = new ThumbnailMetadata(1000);
        assertEquals(a, new ThumbnailMetadata(1000));
        assertEquals(1527, a.hashCode());
        assertNotEquals(a, new ThumbnailMetadata(1001));
        // A Long of the same value is not equal, so equality needs a ThumbnailMetadata.
        assertNotEquals(a, 1000L);
        assertNotEquals(a, null);
    }
}
