package webp;

import java.io.IOException;

import androidx.annotation.Keep;
import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

@Keep
public final class WebpExtractor implements Extractor {

    /**
     * Compared against the first four input bytes, read as a big-endian unsigned int.
     */
    public static final int RIFF_FOURCC = 1380533830;
    public static final int WEBP_FOURCC = 1464156752;

    public static final int HEADER_SIZE = 4;

    public final ParsableByteArray headerBuffer;
    public final SingleSampleExtractor webpReader;

    public WebpExtractor() {
        headerBuffer = new ParsableByteArray(HEADER_SIZE);
        webpReader = new SingleSampleExtractor(
                C.INDEX_UNSET,
                C.LENGTH_UNSET,
                "image/webp");

    }


    @Override
    public void seek(long position, long timeUs) {
        webpReader.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        webpReader.init(output);
    }


    /**
     * Peeks four bytes, skips four, then peeks four more. Returns true only if the first word
     * equals RIFF_FOURCC and the third equals WEBP_FOURCC.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        headerBuffer.reset( /* limit= */ HEADER_SIZE);
        input.peekFully(headerBuffer.getData(), /* offset= */ 0, /* length= */ HEADER_SIZE);

        if (headerBuffer.readUnsignedInt() != RIFF_FOURCC) {
            return false;
        }
        // These four bytes are never inspected, so any value there is accepted.
        input.advancePeekPosition(HEADER_SIZE);

        headerBuffer.reset( /* limit= */ HEADER_SIZE);
        input.peekFully(headerBuffer.getData(), /* offset= */ 0, /* length= */ HEADER_SIZE);
        return headerBuffer.readUnsignedInt() == WEBP_FOURCC;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return webpReader.read(input,seekPosition);
    }

    @Override
    public void release() {

    }


}
