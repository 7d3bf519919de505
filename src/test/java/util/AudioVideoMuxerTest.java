/*
 * Runs AudioVideoMuxer.mux on files whose tracks exist only in Robolectric's ShadowMediaExtractor
 * registry. Each video track carries the VIDEO bytes and each audio track the AUDIO bytes. The
 * tests check that mux returns the output path, which bytes the output holds, and that bad inputs
 * throw and leave no output file.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioVideoMuxerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final byte[] VIDEO = {1, 2, 3, 4, 5};
    private static final byte[] AUDIO = {6, 7, 8};

    /**
     * Tracks are registered under the file's path. The sample bytes are picked by MIME prefix, for
     * example "video/avc" gets VIDEO and "audio/opus" gets AUDIO.
     */
    private String file(String name, MediaFormat... tracks) throws Exception {
        File f = tmp.newFile(name);
        // The file gets one byte of content. What the muxer reads as tracks comes only from the
        // shadow registration below.
        Files.write(f.toPath(), new byte[] {0});
        for (MediaFormat track : tracks) {
            boolean video = track.getString(MediaFormat.KEY_MIME).startsWith("video/");
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), track, video ? VIDEO : AUDIO);
        }
        return f.getPath();
    }

    private static MediaFormat video(String mime) {
        return MediaFormat.createVideoFormat(mime, 640, 360);
    }

    private static MediaFormat audio(String mime) {
        return MediaFormat.createAudioFormat(mime, 44100, 2);
    }

    @Test
    public void muxesFirstVideoTrackAndFirstAudioTrack() throws Exception {
        // The audio track is listed before the video one, so the muxer has to find the video track
        // by its MIME type rather than take track 0.
        String v = file("v.mp4", audio("audio/mp4a-latm"), video("video/avc"));
        String a = file("a.m4a", audio("audio/mp4a-latm"));
        // "dir" does not exist yet in the temporary folder, so the test expects mux to create the
        // missing parent.
        String out = new File(tmp.getRoot(), "dir/out.mp4").getPath();
        assertEquals(out, AudioVideoMuxer.INSTANCE.mux(v, a, out));
        // Only v.mp4's video samples (1 to 5) and then a.m4a's audio samples (6 to 8) are
        // expected, so v.mp4's own audio track is left out.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Files.readAllBytes(new File(out).toPath()));
    }

    @Test
    public void refusesInvalidInputAndLeavesNoOutput() throws Exception {
        String v = file("v.mp4", video("video/avc"));
        String a = file("a.m4a", audio("audio/mp4a-latm"));
        String empty = tmp.newFile("empty.mp4").getPath();
        String vp8 = file("vp8.webm", video("video/x-vnd.on2.vp8"));
        String opus = file("opus.ogg", audio("audio/opus"));
        File out = new File(tmp.getRoot(), "out.mp4");
        AudioVideoMuxer m = AudioVideoMuxer.INSTANCE;
        assertThrows(IllegalArgumentException.class, () -> m.mux(tmp.getRoot() + "/none.mp4", a, out.getPath()));
        // The empty file has no registered tracks, so no audio track is found.
        assertThrows(IllegalArgumentException.class, () -> m.mux(v, empty, out.getPath()));
        // a.m4a has no video track to take the video from.
        assertThrows(IllegalArgumentException.class, () -> m.mux(a, a, out.getPath()));
        // v.mp4 has no audio track to take the audio from.
        assertThrows(IllegalArgumentException.class, () -> m.mux(v, v, out.getPath()));
        // Tracks that are found but have a VP8 or Opus MIME type give
        // UnsupportedOperationException, not IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> m.mux(vp8, a, out.getPath()));
        assertThrows(UnsupportedOperationException.class, () -> m.mux(v, opus, out.getPath()));
        // None of the refused calls may leave a partly written output behind.
        assertFalse(out.exists());
    }
}
