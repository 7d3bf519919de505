package internal;

/**
 * Reads back the strings the code keeps hidden as byte arrays. Nothing is decoded here: every call
 * answers the same placeholder, so code that names things with it still runs.
 */
public final class StringDecoder {
    private static final String PLACEHOLDER = "undecoded.";

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return PLACEHOLDER;
    }
}
