/*
 * Calls getVideoThumbnails on the v_video_compressor channel with a clip made only of
 * ShadowMediaMetadataRetriever metadata and frames keyed by a cache-dir path. thumbnails waits up
 * to 5000 ms for the answer the plugin sends from its coroutine and expects exactly one. Each
 * thumbnail answered is a map with timeMs, width, height and the path of a written file, which
 * assertThumbnail checks.
 */
package com.selvoro.v_video_compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import testing.AppHarness;

/** getVideoThumbnails on the plugin the app registers; the retriever shadow plays the device's decoder. */
@RunWith(RobolectricTestRunner.class)
public class VideoThumbnailsTest {
    private final AppHarness h = AppHarness.start();

    /** A 3 s, 640x480 video with frames at the given milliseconds. */
    private String video(long... framesMs) {
        // The file need not exist; the shadow serves metadata and frames keyed by this path.
        String path = new File(h.activity.getCacheDir(), "clip.mp4").getPath();
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        for (long ms : framesMs) {
            // Frames are registered in microseconds: 1000 ms becomes 1000000.
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000,
                    Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        }
        return path;
    }

    private static Map<String, Object> config(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys sit at even positions, each followed by its value, so the argument count must be
        // even.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Calls the channel and waits for the answer from the plugin's coroutine. */
    private AppHarness.Reply thumbnails(String path, List<Map<String, Object>> configs) throws InterruptedException {
        AppHarness.Reply reply = AppHarness.await(h.call("v_video_compressor", "getVideoThumbnails",
                config("videoPath", path, "configs", configs)), 5000);
        // The reply's text is the failure message, so a timeout shows what did arrive.
        assertEquals(reply.toString(), 1, reply.answers);
        return reply;
    }

    private static void assertThumbnail(Object value, long timeMs, int width, int height, String ext) {
        Map<?, ?> map = (Map<?, ?>) value;
        // assertEquals boxes the expected values, so timeMs must come back as a long and width and
        // height as ints.
        assertEquals(timeMs, map.get("timeMs"));
        assertEquals(width, map.get("width"));
        assertEquals(height, map.get("height"));
        File file = new File((String) map.get("path"));
        assertTrue(file.getPath(), file.getPath().endsWith(ext) && file.length() > 0);
    }

    @Test
    public void thumbnailsForTwoTimesAreWrittenScaledToFit() throws Exception {
        String path = video(1000, 2000);
        List<?> list = (List<?>) thumbnails(path, Arrays.asList(
                config("timeMs", 1000, "maxWidth", 320, "maxHeight", 320, "format", "jpeg", "quality", 90),
                config("timeMs", 2000L, "maxWidth", 1280, "maxHeight", 120, "format", "png"))).value;
        assertEquals(2, list.size());
        // A 320x320 bound on a 640x480 frame scales by 0.5 to 320x240. A 1280x120 bound scales by
        // the smaller ratio, 120/480 = 0.25, to 160x120.
        assertThumbnail(list.get(0), 1000, 320, 240, ".jpg");
        assertThumbnail(list.get(1), 2000, 160, 120, ".png");
    }

    @Test
    public void outOfRangeTimeIsSkippedAndMissingKeysTakeDefaults() throws Exception {
        String path = video(0);
        // 5000 ms lies past the 3000 ms duration and yields no entry. The empty config comes back
        // at time 0, 320x240, as jpeg.
        List<?> list = (List<?>) thumbnails(path, Arrays.asList(config("timeMs", 5000), config())).value;
        assertEquals(1, list.size());
        assertThumbnail(list.get(0), 0, 320, 240, ".jpg");
    }

    @Test
    public void unreadableVideoIsAnError() throws Exception {
        File junk = new File(h.activity.getCacheDir(), "junk.mp4");
        assertTrue(junk.createNewFile());
        // A zero-length file has no shadow metadata, so the plugin answers an error instead of a
        // list.
        AppHarness.Reply reply = thumbnails(junk.getPath(), Arrays.asList(config("timeMs", 0)));
        assertEquals("ERROR", reply.errorCode);
        assertEquals("Could not get video info", reply.errorMessage);
    }
}
