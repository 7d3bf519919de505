/*
 * Feeds raw audio buffers through a MuxerWrapper built by the factory, stamping each buffer with a
 * presentation time taken from the count of samples already written. start adds a track for the
 * format and starts the wrapper, and does nothing while already started. writeInput ignores input
 * until then, and stop acts only when started. Output either goes to the CodecListener through
 * drainOutput or is written by the wrapper itself, depending on hasListener.
 */
package app.media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.system.ErrnoException;

import java.io.IOException;
import java.nio.ByteBuffer;

import androidx.annotation.NonNull;

import settings.CodecConfig;

import muxer.MuxerWrapper;

import codecs.CodecFactory;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCodecSink implements FrameSink {
    @NonNull
    public final MediaCodec.BufferInfo bufferInfo;
    public final int sampleRate;
    @NonNull
    public final CodecListener listener;
    @NonNull
    public final MediaFormat mediaFormat;
    @NonNull
    public MuxerWrapper codec;
    public int outputIndex;
    public long samplesWritten;
    public final int frameSizeInBytes;
    public boolean started;

    public MediaCodecSink(@NonNull CodecConfig config, @NonNull CodecFactory factory, @NonNull MediaFormat mediaFormat, @NonNull CodecListener listener) throws IOException, IllegalAccessException {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(mediaFormat, "mediaFormat");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mediaFormat = mediaFormat;
        this.listener = listener;
        this.bufferInfo = new MediaCodec.BufferInfo();
        // Stays -1 until start stores the track index returned by addTrack.
        this.outputIndex = -1;
        this.codec = factory.createWrapper(config.getCodecName());
        // Both keys must be present in the format; frame size drives the sample count and sample
        // rate drives the timestamps.
        this.frameSizeInBytes = mediaFormat.getInteger("x-frame-size-in-bytes");
        this.sampleRate = mediaFormat.getInteger("sample-rate");
    }

    @Override
    public void start() {
        if (this.started) {
            return;
        }
        this.outputIndex = this.codec.addTrack(this.mediaFormat);
        this.codec.start();
        this.started = true;
    }

    @Override
    public void writeInput(@NonNull byte[] buffer) throws ErrnoException, IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        if (!this.started) {
            return;
        }
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        // Counts whole frames only: 4096 bytes at a frame size of 4 gives 1024 samples, and any
        // remainder is dropped.
        int samples = bb.remaining() / this.frameSizeInBytes;
        this.bufferInfo.offset = bb.position();
        this.bufferInfo.size = bb.limit();
        // Computed before samplesWritten grows, so the time marks the start of this buffer.
        this.bufferInfo.presentationTimeUs = currentPresentationTimeUs();
        // Either hand the produced output to the listener or let the wrapper write it itself.
        if (this.codec.hasListener()) {
            this.listener.onOutput(this.codec.drainOutput(this.outputIndex, bb, this.bufferInfo));
        } else {
            this.codec.writeOutput(this.outputIndex, bb, this.bufferInfo);
        }
        // Advancing after the write makes the next buffer's timestamp follow on from this one.
        this.samplesWritten += samples;
    }

    @Override
    public void stop() {
        if (this.started) {
            this.started = false;
            this.codec.stop();
        }
    }

    /** Presentation time in microseconds, derived from the samples written so far. */
    public final long currentPresentationTimeUs() {
        // Multiplying first keeps precision before integer division truncates: 24000 samples at
        // 48000 Hz gives 500000 microseconds.
        return (this.samplesWritten * 1000000) / this.sampleRate;
    }
}
