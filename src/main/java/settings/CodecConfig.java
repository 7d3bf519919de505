package settings;

import androidx.annotation.NonNull;

/**
 * Names the MediaCodec a sink encodes with.
 */
public final class CodecConfig {
    @NonNull
    private final String codecName;

    public CodecConfig(@NonNull String codecName) {
        this.codecName = codecName;
    }

    @NonNull
    public String getCodecName() {
        return codecName;
    }
}
