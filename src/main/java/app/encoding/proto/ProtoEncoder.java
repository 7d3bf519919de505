/*
 * Turns objects into Proto bytes by picking an encoder for each type. A Builder collects object
 * encoders, value encoders and one fallback encoder, and build() copies them into a new
 * ProtoEncoder. Each encode call wraps the target stream in a fresh ProtobufWriter that is given
 * the three lookups. encodeToBytes runs the same path into an in-memory stream and returns its
 * contents.
 */
package app.encoding.proto;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import configuration.EncoderConfigurator;
import configuration.EncoderRegistry;

public class ProtoEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> encoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * Stores the maps as passed; build() hands in copies, so builders used later do not reach into
     * this instance.
     */
    public ProtoEncoder(Map<Class<?>, ObjectEncoder<?>> encoders,
                 Map<Class<?>, ValueEncoder<?>> valueEncoders,
                 ObjectEncoder<Object> fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Get a new instance of builder to configure and construct an {@link ProtoEncoder}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Encode an object into an {@link OutputStream} in Proto format.
     */
    public void encode(@NonNull Object object, @NonNull OutputStream outputStream) throws IOException {
        // A new writer per call means no writing state carries over from one encode to the next.
        new ProtobufWriter(outputStream, encoders, valueEncoders, fallbackEncoder)
                .encode(object);
    }

    /**
     * Encode an object into a byte array in Proto format.
     */
    @NonNull
    public byte[] encodeToBytes(@NonNull Object object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encode(object, byteArrayOutputStream);
        } catch (IOException ioException) {
            // Silently ignore this.. ByteArrayOutputStream should never throw IOException.
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builder class to configure and construct an {@link ProtoEncoder}.
     */
    public static final class Builder implements EncoderRegistry<Builder> {
        public final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
        public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        /**
         * Until setFallbackEncoder is called, a type with no registered encoder ends in an
         * EncodingException from the default below.
         */
        public ObjectEncoder<Object> fallbackEncoder = DEFAULT_FALLBACK_ENCODER;

        /**
         * {@inheritDoc}
         */
        @Override
        @NonNull
        public <T> Builder registerEncoder(@NonNull Class<T> type,
                                           @NonNull ObjectEncoder<? super T> encoder) {
            // A type sits in only one of the two maps, so the last registration wins:
            // registerValueEncoder(Foo) followed by registerEncoder(Foo) leaves Foo only in
            // encoders.
            encoders.put(type, encoder);
            valueEncoders.remove(type);
            return this;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @NonNull
        public <T> Builder registerValueEncoder(@NonNull Class<T> type,
                                                @NonNull ValueEncoder<? super T> encoder) {
            // Mirrors registerEncoder, removing any object encoder so this value encoder is the
            // only one for the type.
            valueEncoders.put(type, encoder);
            encoders.remove(type);
            return this;
        }

        /**
         * Registers encoder for generic type.
         */
        @NonNull
        public Builder setFallbackEncoder(@NonNull ObjectEncoder<Object> fallbackEncoder) {
            this.fallbackEncoder = fallbackEncoder;
            return this;
        }

        /**
         * Builds instance of {@link ProtoEncoder} that uses all registered encoders.
         *
         * <p>Subsequent calls will produce new instance every time.
         */
        public ProtoEncoder build() {
            // Copying the maps means encoders registered on this builder after build() do not
            // change instances already built.
            return new ProtoEncoder(
                    new HashMap<>(encoders),
                    new HashMap<>(valueEncoders),
                    fallbackEncoder
            );
        }

        @NonNull
        public Builder configure(@NonNull EncoderConfigurator configurator) {
            // The configurator registers its encoders on this builder; returning this keeps calls
            // chainable.
            configurator.configure(this);
            return this;
        }

        public static final ObjectEncoder<Object> DEFAULT_FALLBACK_ENCODER =
                (o, ctx) -> {
                    // For anonymous or local classes getCanonicalName returns null, so the message
                    // then ends in "null".
                    throw new EncodingException(
                            "Couldn't find encoder for type "
                                    + o.getClass().getCanonicalName()
                    );
                };
    }
}
