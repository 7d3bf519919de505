package webp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebpExtractorTest {
    private static final byte[] WEBP = "RIFF\u0010\0\0\0WEBPVP8L\u0004\0\0\0abcd".getBytes(StandardCharsets.ISO_8859_1);

    private static ExtractorInput input(byte[] bytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        return new DefaultExtractorInput(in::read, 0, bytes.length);
    }

    /** Sniffs a file that is not WebP and checks that the read position has not moved. */
    private static boolean sniff(String text) throws Exception {
        ExtractorInput in = input(text.getBytes(StandardCharsets.ISO_8859_1));
        boolean webp = new WebpExtractor().sniff(in);
        assertEquals(0, in.getPosition());
        return webp;
    }

    @Test
    public void sniffsWebpAndReadsItAsOneImageSample() throws Exception {
        Extractor extractor = new WebpExtractor();
        ExtractorInput in = input(WEBP);
        assertTrue(extractor.sniff(in));
        String[] mime = new String[1];
        int[] samples = new int[1];
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TrackOutput track = new TrackOutput() {
            @Override public void format(Format format) { mime[0] = format.sampleMimeType; }
            @Override public int sampleData(DataReader input, int length, boolean allowEnd, int part) throws java.io.IOException {
                byte[] b = new byte[length];
                int n = input.read(b, 0, length);
                if (n > 0) data.write(b, 0, n);
                return n;
            }
            @Override public void sampleData(ParsableByteArray d, int length, int part) {}
            @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData c) { samples[0]++; }
        };
        extractor.init(new ExtractorOutput() {
            @Override public TrackOutput track(int id, int type) { return track; }
            @Override public void endTracks() {}
            @Override public void seekMap(SeekMap seekMap) {}
        });
        while (extractor.read(in, new PositionHolder()) == Extractor.RESULT_CONTINUE) {}
        assertEquals("image/webp", mime[0]);
        assertEquals(1, samples[0]);
        assertArrayEquals(WEBP, data.toByteArray());
    }

    @Test
    public void sniffsFalseForOtherFiles() throws Exception {
        assertFalse(sniff("RIFF\u0010\0\0\0WAVEfmt "));
        assertFalse(sniff("FFIR\u0010\0\0\0PBEW"));
        assertFalse(sniff("\u0089PNG\r\n\u001a\n\0\0\0\rIHDR"));
    }
}
