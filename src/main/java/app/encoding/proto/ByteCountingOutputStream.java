/*
 * Discards every byte written to it and only adds up how many there were, so callers can learn an
 * encoded size without keeping the data.
 */
package app.encoding.proto;

import java.io.OutputStream;

import androidx.annotation.NonNull;

/** Helper class to count how many bytes were written through it. */
public final class ByteCountingOutputStream extends OutputStream {
  public long byteCount = 0L;

  public long getByteCount() {
    return byteCount;
  }

  @Override
  public void write(int oneByte) {
    byteCount += 1;
  }

  @Override
  public void write(byte[] bytes) {
    byteCount += bytes.length;
  }

  @Override
  public void write(@NonNull byte[] bytes, int offset, int length) {
    // Rejects ranges that fall outside the array; the last test catches offset plus length
    // overflowing int.
    if (offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0) {
      throw new IndexOutOfBoundsException();
    }
    byteCount += length;
  }
}
