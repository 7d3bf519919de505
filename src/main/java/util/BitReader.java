/*
 * Reads a byte array as a big-endian bit stream, high bit first, with bytePos and bitPos as the
 * cursor that every read advances; fixed-width and Exp-Golomb reads build on readBit.
 */
package util;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class BitReader {
    @NonNull
    public final byte[] data;
    public int bytePos = 0;
    public int bitPos = 0; // 0..7 within current byte, big-endian

    public BitReader(@NonNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final int readBit() {
        // Position 0 is the byte's high bit; reading past the last byte throws
        // ArrayIndexOutOfBoundsException.
        int b = (data[bytePos] >> (7 - bitPos)) & 1;
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        return b;
    }

    public final int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }

    public final boolean readBoolean() {
        return readBit() == 1;
    }

    public final int readSignedExpGolomb() {
        int v = readExpGolomb();
        // Codes 0,1,2,3,4 map to 0,1,-1,2,-2; e.g. 3 gives 2.
        if ((v & 1) == 1) return (v + 1) / 2;
        return -(v / 2);
    }

    // Unsigned Exp-Golomb: count leading zero bits, then read that many bits as the suffix.
    public final int readExpGolomb() {
        int leadingZeros = 0;
        while (readBit() == 0) leadingZeros++;
        // E.g. bits 00101: two zeros, suffix 01, so 3+1 gives 4.
        return (1 << leadingZeros) - 1 + readBits(leadingZeros);
    }
}
