package webp;

import java.io.IOException;

import m4.Keep;
import m4.ParsableByteArray;

import z5.Extractor;
import z5.ExtractorInput;
import z5.ExtractorOutput;
import z5.PositionHolder;
import z5.StillImageReader;

@Keep
public final class WebpExtractor implements Extractor {

    /**
     * Compared against the first four input bytes, read as a little-endian unsigned int.
     */
    public static final int RIFF_FOURCC = 1380533830;
    public static final int WEBP_FOURCC = 1464156752;

    public static final int HEADER_SIZE = 4;

    public final ParsableByteArray headerBuffer;
    public final StillImageReader webpReader;

    public WebpExtractor() {
        headerBuffer = new ParsableByteArray(HEADER_SIZE);
        webpReader = new StillImageReader(
                -1,
                -1,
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
     * Reads four bytes, skips four, then reads four more. Returns true only if the first word
     * equals RIFF_FOURCC and the third equals WEBP_FOURCC.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        headerBuffer.reset( /* limit= */ HEADER_SIZE);
        input.readFully(headerBuffer.getData(), /* offset= */ 0, /* length= */ HEADER_SIZE);

        if (headerBuffer.readLittleEndianUnsignedInt() != RIFF_FOURCC) {
            return false;
        }
        // These four bytes are never inspected, so any value there is accepted.
        input.skipFully(HEADER_SIZE);

        headerBuffer.reset( /* limit= */ HEADER_SIZE);
        input.readFully(headerBuffer.getData(), /* offset= */ 0, /* length= */ HEADER_SIZE);
        return headerBuffer.readLittleEndianUnsignedInt() == WEBP_FOURCC;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return webpReader.read(input,seekPosition);
    }

    @Override
    public void release() {

    }


}
