package muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Runs input through an encoding MediaCodec. Its output is written to the MediaMuxer when there
 * is one, and handed back to the caller (for its listener) when there is none.
 */
public final class MuxerWrapper {
    private static final long TIMEOUT_US = 10_000;

    @NonNull
    private final MediaCodec codec;
    @Nullable
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();

    public MuxerWrapper(@NonNull MediaCodec codec, @Nullable MediaMuxer muxer) {
        this.codec = codec;
        this.muxer = muxer;
    }

    /** Configures the encoder with the format and returns the track its output is written to. */
    public int addTrack(@NonNull MediaFormat format) {
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return muxer == null ? 0 : muxer.addTrack(format);
    }

    public void start() {
        codec.start();
        if (muxer != null) {
            muxer.start();
        }
    }

    /** True when the output goes to a listener, false when the muxer writes it. */
    public boolean hasListener() {
        return muxer == null;
    }

    /** Encodes the input and returns the output the codec has ready. */
    @NonNull
    public byte[] drainOutput(int trackIndex, @NonNull ByteBuffer input, @NonNull MediaCodec.BufferInfo info) {
        queueInput(input, info);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int index;
        while ((index = nextOutput()) >= 0) {
            ByteBuffer output = codec.getOutputBuffer(index);
            byte[] bytes = new byte[outputInfo.size];
            output.position(outputInfo.offset);
            output.get(bytes);
            out.write(bytes, 0, bytes.length);
            codec.releaseOutputBuffer(index, false);
        }
        return out.toByteArray();
    }

    /** Encodes the input and writes the output the codec has ready to the muxer's track. */
    public void writeOutput(int trackIndex, @NonNull ByteBuffer input, @NonNull MediaCodec.BufferInfo info) {
        queueInput(input, info);
        int index;
        while ((index = nextOutput()) >= 0) {
            muxer.writeSampleData(trackIndex, codec.getOutputBuffer(index), outputInfo);
            codec.releaseOutputBuffer(index, false);
        }
    }

    /** Stops the encoder (a later addTrack configures it again) and finishes the muxer's file. */
    public void stop() {
        codec.stop();
        if (muxer != null) {
            muxer.stop();
            muxer.release();
        }
    }

    private void queueInput(ByteBuffer input, MediaCodec.BufferInfo info) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            throw new IllegalStateException("No codec input buffer free");
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        buffer.put(input);
        codec.queueInputBuffer(index, 0, info.size, info.presentationTimeUs, info.flags);
    }

    /** Index of the next output buffer, skipping format and buffer changes; negative when none is ready. */
    private int nextOutput() {
        int index;
        do {
            index = codec.dequeueOutputBuffer(outputInfo, TIMEOUT_US);
        } while (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
        return index;
    }
}
