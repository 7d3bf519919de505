package codecs;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import muxer.MuxerWrapper;

/**
 * Creates the codec a sink encodes with. With an output path its output is written to a new
 * MPEG-4 file there; without one it goes back to the sink's listener.
 */
public final class CodecFactory {
    @Nullable
    private final String outputPath;

    public CodecFactory(@Nullable String outputPath) {
        this.outputPath = outputPath;
    }

    @NonNull
    public MuxerWrapper createWrapper(@NonNull String codecName) throws IOException {
        MediaCodec codec = MediaCodec.createByCodecName(codecName);
        MediaMuxer muxer = outputPath == null
                ? null
                : new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        return new MuxerWrapper(codec, muxer);
    }
}
