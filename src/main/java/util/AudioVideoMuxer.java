/*
 * Combines the first video track of one file with the first audio track of another into a new
 * MPEG-4 file, using Android's MediaExtractor and MediaMuxer. mux checks the inputs, prepares the
 * output path and validates both track formats. It then moves rotation from the video format into
 * the muxer's orientation hint, adds both tracks, and copies every video sample followed by every
 * audio sample. On any failure it deletes the partial output and rethrows, and the finally block
 * always releases the muxer and both extractors.
 */
package util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.google.common.primitives.Ints;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import androidx.annotation.NonNull;

public final class AudioVideoMuxer {

    @NonNull
   public final static String TAG="AudioVideoMuxer";

    /**
     * A shared instance. Both fields are final constants, so calls cannot interfere with each
     * other through fields.
     */
    @NonNull
    public static final AudioVideoMuxer INSTANCE = new AudioVideoMuxer();



    /**
     * Returns outputPath on success. Throws IllegalArgumentException for a missing or empty input
     * file, a missing track or a missing format key, and UnsupportedOperationException for an
     * unlisted MIME type. Throws IllegalStateException when the finished file is missing or empty,
     * and passes on the IOException that setDataSource or the MediaMuxer constructor raises.
     */
    @NonNull
    public final String mux(
            @NonNull final String videoPath,
            @NonNull final String audioPath,
            @NonNull final String outputPath
    ) throws IOException {
        File videoFile = new File(videoPath);
        File audioFile = new File(audioPath);

        // A zero-length file is rejected just like a missing one, before any extractor is created.
        if (!videoFile.exists() || videoFile.length() <= 0L) {
            throw new IllegalArgumentException("视频文件无效: " + videoPath);
        }

        if (!audioFile.exists() || audioFile.length() <= 0L) {
            throw new IllegalArgumentException("音频文件无效: " + audioPath);
        }

        File outputFile = new File(outputPath);
        File outputDir = outputFile.getParentFile();

        // getParentFile is null for a bare file name, which then resolves against the working
        // directory, so no directories are created.
        if (null != outputDir) {
            outputDir.mkdirs();
        }

        // Removing an old file first means the size check after stop reflects only this run's
        // output.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();

        MediaMuxer mediaMuxer = null;

        // Records whether stop is still owed. It is cleared right after the normal stop, so
        // finally never stops the muxer twice.
        boolean isMuxerStarted = false;

        try {
            videoExtractor.setDataSource(videoPath);
            audioExtractor.setDataSource(audioPath);

            // The prefix is matched with contains, so the first track whose MIME mentions it is
            // taken and any later video tracks are ignored.
            Integer videoTrackIndex = findTrack(videoExtractor, "video/");

            if (null == videoTrackIndex) {
                throw new IllegalArgumentException("未找到视频轨道: " + videoPath);
            }

            Integer audioTrackIndex = findTrack(audioExtractor, "audio/");

            if (null == audioTrackIndex) {
                throw new IllegalArgumentException("未找到音频轨道: " + audioPath);
            }

            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);

            Log.i(TAG, "原始视频轨道格式: " + videoFormat);
            Log.i(TAG, "原始音频轨道格式: " + audioFormat);

            // Both checks run before the muxer is created, so a rejected format fails before any
            // output file is opened.
            validateVideoFormat(videoFormat);
            validateAudioFormat(audioFormat);

            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // This must come before start, because MediaMuxer accepts an orientation hint only
            // before it is started.
            applyRotation(videoFormat, mediaMuxer);

            // The rotation is passed via setOrientationHint, so it is dropped from the track format.
            removeRotation(videoFormat);

            // Tracks must be added before start. The returned muxer indices, not the extractor
            // indices, are what copyTrack writes to.
            int videoMuxerTrackIndex = mediaMuxer.addTrack(videoFormat);
            int audioMuxerTrackIndex = mediaMuxer.addTrack(audioFormat);

            // isMuxerStarted is set only once start has returned, so finally stops the muxer only
            // when it really started.
            mediaMuxer.start();
            isMuxerStarted = true;

            // All video samples are written before any audio sample, so the two tracks are not
            // interleaved by time.
            copyTrack(videoExtractor, videoTrackIndex, videoFormat, mediaMuxer, videoMuxerTrackIndex);
            copyTrack(audioExtractor, audioTrackIndex, audioFormat, mediaMuxer, audioMuxerTrackIndex);

            mediaMuxer.stop();
            isMuxerStarted = false;

            // This check comes after stop because MediaMuxer finishes writing the file only when
            // it is stopped.
            if (!outputFile.exists() || outputFile.length() <= 0L) {
                throw new IllegalStateException("合并后文件无效: " + outputPath);
            }

            Log.i(TAG, "音视频合并完成: " + outputPath);

            return outputPath;
        } catch (Exception e) {
            Log.e(TAG, "音视频合并失败", e);

            // Any partial file is deleted and the delete result is ignored, so the caller sees the
            // original exception.
            if (outputFile.exists()) {
                try {
                    outputFile.delete();
                } catch (Exception ignored) {
                }
            }

            throw e;
        } finally {
            // This is reached only when a failure came between start and the normal stop. Errors
            // from stop or release here are logged, so they do not hide the original exception.
            if (isMuxerStarted && mediaMuxer != null) {
                try {
                    mediaMuxer.stop();
                } catch (Exception e) {
                    Log.w(TAG, "停止 muxer 失败", e);
                }
            }

            if (mediaMuxer != null) {
                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    Log.w(TAG, "释放 muxer 失败", e);
                }
            }

            // Both extractors were created before the try, so they are released on every path.
            videoExtractor.release();
            audioExtractor.release();
        }
    }

    /**
     * Requires a MIME type that isSupportedVideoMime accepts, plus width and height keys. Only the
     * presence of those keys is checked, not their values.
     */
    public final void validateVideoFormat(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);

        if (mime == null) {
            throw new IllegalArgumentException("视频轨道缺少 mime: " + format);
        }

        if (!isSupportedVideoMime(mime)) {
            throw new UnsupportedOperationException("当前 Android MediaMuxer 不支持该视频编码: " + mime);
        }

        requireInt(format, MediaFormat.KEY_WIDTH, "视频宽度");
        requireInt(format, MediaFormat.KEY_HEIGHT, "视频高度");
    }

    /**
     * Requires a MIME type that isSupportedAudioMime accepts, plus sample-rate and channel-count
     * keys. Only the presence of those keys is checked, not their values.
     */
    public final void validateAudioFormat(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);

        if (mime == null) {
            throw new IllegalArgumentException("音频轨道缺少 mime: " + format);
        }

        if (!isSupportedAudioMime(mime)) {
            throw new UnsupportedOperationException("当前 Android MediaMuxer 不支持该音频编码: " + mime);
        }

        requireInt(format, MediaFormat.KEY_SAMPLE_RATE, "音频采样率");
        requireInt(format, MediaFormat.KEY_CHANNEL_COUNT, "音频声道数");
    }

    /**
     * Exact, case-sensitive matches for H.264 (avc), H.265 (hevc) and MPEG-4 Part 2 video.
     */
    public final boolean isSupportedVideoMime(String mime) {
        return "video/avc".equals(mime)
                || "video/hevc".equals(mime)
                || "video/mp4v-es".equals(mime);
    }

    /**
     * Exact, case-sensitive matches for AAC (mp4a-latm), AMR narrowband (3gpp) and AMR wideband.
     */
    public final boolean isSupportedAudioMime(String mime) {
        return "audio/mp4a-latm".equals(mime)
                || "audio/3gpp".equals(mime)
                || "audio/amr-wb".equals(mime);
    }

    /**
     * Throws IllegalArgumentException that names the label when the key is absent. A key stored as
     * a non-integer type makes getInteger throw a ClassCastException instead.
     */
    public final int requireInt(MediaFormat format, String key, String label) {
        if (!format.containsKey(key)) {
            throw new IllegalArgumentException(label + " 缺失: " + format);
        }

        return format.getInteger(key);
    }

    /**
     * Returns the index of the first track whose MIME contains mimePrefix. It returns null when no
     * track matches, including when the extractor has no tracks at all.
     */
    public final Integer findTrack(MediaExtractor extractor, String mimePrefix) {
        int trackCount = extractor.getTrackCount();

        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);

            if (mime != null && mime.contains(mimePrefix)) {
                return i;
            }
        }

        return null;
    }

    /**
     * Selects the track, reads each sample into one reused heap buffer and writes it to the given
     * muxer track with its time and flags, then unselects the track. The method never seeks, so it
     * copies from wherever the extractor is positioned; in mux, each extractor has had no earlier
     * reads.
     */
    public final void copyTrack(
            final MediaExtractor extractor,
            final int extractorTrackIndex,
            final MediaFormat format,
            final MediaMuxer muxer,
            final int muxerTrackIndex
    ) {
        extractor.selectTrack(extractorTrackIndex);

        // The buffer size is KEY_MAX_INPUT_SIZE but at least 1 MiB, defaulting to 1 MiB. For
        // example, 65,536 becomes 1,048,576 and 4,194,304 stays 4,194,304.
        int maxSize = 1024 * 1024;

        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            maxSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }

        ByteBuffer sampleBuffer = ByteBuffer.allocate(Ints.max(maxSize, 1024 * 1024));
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        // The loop ends when readSampleData returns a negative size, meaning the selected track
        // has no more samples.
        while (true) {
            ((Buffer) sampleBuffer).clear();

            // Reading at offset 0 into a freshly cleared buffer makes each sample overwrite the
            // previous one from the start.
            int sampleSize = extractor.readSampleData(sampleBuffer, 0);

            if (sampleSize < 0) {
                break;
            }

            long sampleTimeUs = extractor.getSampleTime();

            // A sample with a negative time is skipped, but the extractor still advances past it
            // so the loop cannot stall on it.
            if (sampleTimeUs < 0L) {
                extractor.advance();
                continue;
            }

            // Offset 0 and sampleSize describe exactly the bytes just read. The extractor's sample
            // flags are passed through unchanged as the buffer flags.
            bufferInfo.set(
                    0,
                    sampleSize,
                    sampleTimeUs,
                    extractor.getSampleFlags()
            );

            muxer.writeSampleData(
                    muxerTrackIndex,
                    sampleBuffer,
                    bufferInfo
            );

            extractor.advance();
        }
        // Leaves the extractor with no selected track once the copy ends.
        extractor.unselectTrack(extractorTrackIndex);
    }

    /**
     * Copies KEY_ROTATION, in degrees, into the muxer's orientation hint, and does nothing when
     * the key is absent. setOrientationHint accepts only 0, 90, 180 or 270; any other value
     * throws, is only logged, and muxing goes on with no hint.
     */
    public final void applyRotation(
            final MediaFormat format,
            final MediaMuxer muxer
    ) {
        if (!format.containsKey(MediaFormat.KEY_ROTATION)) {
            return;
        }
        try {
            int rotation = format.getInteger(MediaFormat.KEY_ROTATION);
            muxer.setOrientationHint(rotation);
        } catch (Exception ex) {
            Log.w(TAG, "设置视频旋转信息失败", ex);
        }
    }

    /**
     * Changes the same MediaFormat object that mux then passes to addTrack. A missing key has no
     * effect, and any exception is only logged.
     */
    public final void removeRotation(final MediaFormat format) {
        try {
            format.removeKey(MediaFormat.KEY_ROTATION);
        } catch (Exception ex) {
            Log.w(TAG, "移除 muxer 非轨道字段失败", ex);
        }
    }
}
