/*
 * Feeds four-byte audio frames into MediaCodecSink and checks that only writes made between start
 * and stop come out. With no output path given to CodecFactory they go to the listener, and with
 * one they go to the muxer's file. The listener records each output together with the sink's
 * presentation time at that moment.
 */
package app.media.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import codecs.CodecFactory;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import settings.CodecConfig;

@RunWith(RobolectricTestRunner.class)
public class MediaCodecSinkTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Long> times = new ArrayList<>();
    private final List<byte[]> outputs = new ArrayList<>();
    private MediaCodecSink sink;

    private MediaCodecSink sink(String outputPath) throws Exception {
        // At 1000 samples per second with four-byte frames, one frame is 1 ms, so 100 frames span
        // 100,000 µs.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 1000, 2);
        format.setInteger("x-frame-size-in-bytes", 4);
        return new MediaCodecSink(new CodecConfig("c2.test.encoder"), new CodecFactory(outputPath), format,
                new CodecListener() {
                    @Override public void onOutput(byte[] data) {
                        outputs.add(data);
                        times.add(sink.bufferInfo.presentationTimeUs);
                    }
                    @Override public void onError(Exception e) {}
                });
    }

    private static byte[] frames(int value, int count) {
        byte[] b = new byte[4 * count];
        Arrays.fill(b, (byte) value);
        return b;
    }

    @Test
    public void framesBetweenStartAndStopReachListenerWithSampleTimes() throws Exception {
        sink = sink(null);
        sink.writeInput(frames(9, 10));
        sink.start();
        sink.writeInput(frames(1, 100));
        sink.writeInput(frames(2, 50));
        sink.writeInput(frames(3, 10));
        sink.stop();
        sink.writeInput(frames(9, 10));
        // The 100-frame write starts at 0, the 50-frame one at 100,000 µs and the 10-frame one at
        // 150,000; the writes before start and after stop add nothing.
        assertEquals(List.of(0L, 100_000L, 150_000L), times);
        assertArrayEquals(frames(2, 50), outputs.get(1));
        assertEquals(3, outputs.size());
    }

    @Test
    public void framesBetweenStartAndStopReachMuxer() throws Exception {
        File out = new File(tmp.getRoot(), "out.mp4");
        sink = sink(out.getPath());
        sink.writeInput(frames(9, 10));
        sink.start();
        sink.writeInput(frames(1, 3));
        sink.writeInput(frames(1, 2));
        sink.stop();
        sink.writeInput(frames(9, 10));
        // The file holds the five frames written between start and stop, three then two, and the
        // listener got nothing.
        assertArrayEquals(frames(1, 5), Files.readAllBytes(out.toPath()));
        assertEquals(0, outputs.size());
    }
}
