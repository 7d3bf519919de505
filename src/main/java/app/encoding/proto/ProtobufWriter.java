/*
 * Turns objects into protobuf wire bytes on one OutputStream. encode picks an ObjectEncoder by the
 * object's runtime class, or the fallback, and that encoder calls back into the add overloads. The
 * Object overload sorts each value by type and hands it to a typed writer, which emits a tag and
 * then a varint, fixed-width or length-delimited payload. Nested messages and map entries pass
 * through writeMessage, which swaps the shared output field for a counter and then restores it.
 * The instance therefore carries state across calls and suits one encoding at a time.
 */
package app.encoding.proto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
  * Writes objects in protobuf's wire format. Each field's number and int encoding come from the
  * {@link Protobuf} property of its FieldDescriptor. A field is skipped when its value is null or,
  * where skipDefault is set, the default (0, false, empty); elements of repeated fields and map
  * entries are always written. A nested message is first encoded into a
  * {@link ByteCountingOutputStream} to learn its length, then encoded again for real.
  */
public final class ProtobufWriter implements ObjectEncoderContext {
    /**
     * Protobuf wire types: each tag's low three bits hold one of these, and the field number sits
     * in the bits above.
     */
    private static final int WIRE_VARINT = 0;
    private static final int WIRE_FIXED64 = 1;
    private static final int WIRE_LENGTH_DELIMITED = 2;
    private static final int WIRE_FIXED32 = 5;

    /**
     * Field numbers 1 and 2 make a map entry look like a message with key and value fields, which
     * is how protobuf encodes maps.
     */
    private static final FieldDescriptor MAP_KEY =
            FieldDescriptor.builder("key").withProperty(AtProtobuf.builder().tag(1).build()).build();
    private static final FieldDescriptor MAP_VALUE =
            FieldDescriptor.builder("value").withProperty(AtProtobuf.builder().tag(2).build()).build();

    /** A map entry is a message with the key as field 1 and the value as field 2. */
    private static final ObjectEncoder<Map.Entry<?, ?>> MAP_ENTRY_ENCODER =
            (entry, ctx) -> {
                // The cast holds because this encoder is only passed to writeMessage, which hands
                // in this writer itself.
                ProtobufWriter writer = (ProtobufWriter) ctx;
                // skipDefault is false, so a key or value of 0, false or empty is still written
                // inside the entry.
                writer.add(MAP_KEY, entry.getKey(), false);
                writer.add(MAP_VALUE, entry.getValue(), false);
            };

    /**
     * Not final: writeMessage points it at a counter during the sizing pass and puts the real
     * stream back afterwards.
     */
    private OutputStream output;
    /**
     * Looked up by a value's exact runtime class, so a subclass of a registered type does not
     * match its entry.
     */
    private final Map<Class<?>, ObjectEncoder<?>> encoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * Used for top-level objects and nested values whose class has neither an object encoder nor a
     * value encoder.
     */
    private final ObjectEncoder<Object> fallbackEncoder;
    /**
     * One shared instance, re-pointed at the field and the skipDefault flag before each value
     * encoder call.
     */
    private final ProtoValueEncoderContext valueContext = new ProtoValueEncoderContext(this);

    public ProtobufWriter(
            OutputStream output,
            Map<Class<?>, ObjectEncoder<?>> encoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder) {
        this.output = output;
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Writes the fields of a top-level message: no tag and no length around them. */
    public ProtobufWriter encode(@Nullable Object object) throws IOException {
        // A null top-level object writes nothing.
        if (object == null) {
            return this;
        }
        @SuppressWarnings("unchecked")
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) encoders.get(object.getClass());
        (encoder != null ? encoder : fallbackEncoder).encode(object, this);
        return this;
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, @Nullable Object value) throws IOException {
        // Wraps the name in a FieldDescriptor; writing a value later needs that descriptor's
        // Protobuf property, which protobuf() reads.
        return add(FieldDescriptor.of(name), value);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, @Nullable Object value)
            throws IOException {
        // Public entry points pass skipDefault true, so a plain field holding 0, false or an empty
        // value is left out.
        return add(field, value, true);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, float value) throws IOException {
        return add(field, value, true);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, double value) throws IOException {
        return add(field, value, true);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, int value) throws IOException {
        return add(field, value, true);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, long value) throws IOException {
        return add(field, value, true);
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, boolean value)
            throws IOException {
        return add(field, value, true);
    }

    /** Writes the object's fields into the current message, as if they were its own. */
    @NonNull
    @Override
    public ObjectEncoderContext inline(@Nullable Object value) throws IOException {
        // Calls encode, so the value's fields join the current message with no tag or length and
        // use the same encoder lookup.
        return encode(value);
    }

    /** Not available: a nested message's length must be known before its fields are written. */
    @NonNull
    @Override
    public ObjectEncoderContext nested(@NonNull String name) {
        throw new EncodingException("nested() is not supported in protobuf encoding");
    }

    @NonNull
    @Override
    public ObjectEncoderContext nested(@NonNull FieldDescriptor field) {
        throw new EncodingException("nested() is not supported in protobuf encoding");
    }

    ProtobufWriter add(FieldDescriptor field, @Nullable Object value, boolean skipDefault)
            throws IOException {
        // null is skipped whatever skipDefault says, even as an element of a repeated field.
        if (value == null) {
            return this;
        }
        // Any CharSequence is turned into a String and then written as UTF-8 bytes.
        if (value instanceof CharSequence) {
            return add(field, value.toString(), skipDefault);
        }
        // Each element is written under the same field number with skipDefault false, and an empty
        // collection writes nothing. For example, [0, 5] in a plain int field 1 gives 08 00 08 05.
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                add(field, element, false);
            }
            return this;
        }
        // Each entry becomes its own length-delimited message under the map's field number.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeMessage(field, MAP_ENTRY_ENCODER, entry);
            }
            return this;
        }
        // Boxed numbers and booleans go to the primitive overloads, so the same default skipping
        // and int encodings apply to them.
        if (value instanceof Double) {
            return add(field, (double) (Double) value, skipDefault);
        }
        if (value instanceof Float) {
            return add(field, (float) (Float) value, skipDefault);
        }
        if (value instanceof Long) {
            return add(field, (long) (Long) value, skipDefault);
        }
        if (value instanceof Integer) {
            return add(field, (int) (Integer) value, skipDefault);
        }
        if (value instanceof Boolean) {
            return add(field, (boolean) (Boolean) value, skipDefault);
        }
        // Built-in types are checked before the encoder maps, so an encoder registered for String,
        // Integer or byte[] is never reached from here.
        if (value instanceof byte[]) {
            return add(field, (byte[]) value, skipDefault);
        }
        @SuppressWarnings("unchecked")
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) encoders.get(value.getClass());
        // A registered object encoder wins over a value encoder for the same class and always
        // produces a nested message.
        if (encoder != null) {
            return writeMessage(field, encoder, value);
        }
        @SuppressWarnings("unchecked")
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            // The shared context learns the field and the default rule before the value encoder
            // writes through it.
            valueContext.reset(field, skipDefault);
            valueEncoder.encode(value, valueContext);
            return this;
        }
        // This check comes after both maps, so an encoder registered for the same class takes
        // precedence over getNumber.
        if (value instanceof NumberHolder) {
            return add(field, ((NumberHolder) value).getNumber(), skipDefault);
        }
        // Anything left over is written as a nested message by the fallback encoder.
        return writeMessage(field, fallbackEncoder, value);
    }

    ProtobufWriter add(FieldDescriptor field, @Nullable String value, boolean skipDefault)
            throws IOException {
        if (value == null) {
            return this;
        }
        // The length prefix counts UTF-8 bytes, not chars, so "é" gives a length of 2.
        return add(field, value.getBytes(StandardCharsets.UTF_8), skipDefault);
    }

    ProtobufWriter add(FieldDescriptor field, @Nullable byte[] value, boolean skipDefault)
            throws IOException {
        // An empty array is skipped only as a plain field; as a repeated element it is written as
        // the tag followed by length 0.
        if (value == null || (skipDefault && value.length == 0)) {
            return this;
        }
        // For example, field 3 holding 2 bytes writes 0x1A (3 << 3 | 2), then 0x02, then the two
        // bytes.
        writeTag(field, WIRE_LENGTH_DELIMITED);
        writeVarint(value.length);
        output.write(value);
        return this;
    }

    ProtobufWriter add(FieldDescriptor field, double value, boolean skipDefault)
            throws IOException {
        // Like protobuf, only +0.0 counts as the default; -0.0 is written.
        if (skipDefault && Double.doubleToRawLongBits(value) == 0L) {
            return this;
        }
        writeTag(field, WIRE_FIXED64);
        // Raw bits keep NaN payloads exactly as they are; the eight bytes go out low byte first.
        writeFixed64(Double.doubleToRawLongBits(value));
        return this;
    }

    ProtobufWriter add(FieldDescriptor field, float value, boolean skipDefault) throws IOException {
        // As with double, only +0.0f has all-zero bits, so -0.0f is written.
        if (skipDefault && Float.floatToRawIntBits(value) == 0) {
            return this;
        }
        writeTag(field, WIRE_FIXED32);
        writeFixed32(Float.floatToRawIntBits(value));
        return this;
    }

    ProtobufWriter add(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return this;
        }
        // intEncoding picks the form: SIGNED gives a zigzag varint, FIXED gives four little-endian
        // bytes, and anything else gives a plain varint.
        switch (protobuf(field).intEncoding()) {
            case SIGNED:
                // The mask below keeps the zigzag result as an unsigned 32-bit value. Without it,
                // Integer.MIN_VALUE's result 0xFFFFFFFF would sign-extend and take ten bytes
                // instead of five.
                writeTag(field, WIRE_VARINT);
                // zigzag: 0, -1, 1, -2 ... become 0, 1, 2, 3 ...
                writeVarint(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
                break;
            case FIXED:
                writeTag(field, WIRE_FIXED32);
                // Low byte first, so 0x01020304 becomes 04 03 02 01.
                writeFixed32(value);
                break;
            default:
                // int32: a negative value is sign-extended to 64 bits, so it takes ten bytes.
                writeTag(field, WIRE_VARINT);
                writeVarint(value);
                break;
        }
        return this;
    }

    ProtobufWriter add(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0L) {
            return this;
        }
        switch (protobuf(field).intEncoding()) {
            case SIGNED:
                writeTag(field, WIRE_VARINT);
                // A 64-bit value needs no mask: -2 becomes 3 and 2 becomes 4.
                writeVarint((value << 1) ^ (value >> 63));
                break;
            case FIXED:
                writeTag(field, WIRE_FIXED64);
                writeFixed64(value);
                break;
            default:
                writeTag(field, WIRE_VARINT);
                // A negative long takes ten bytes here, as a negative int does.
                writeVarint(value);
                break;
        }
        return this;
    }

    ProtobufWriter add(FieldDescriptor field, boolean value, boolean skipDefault)
            throws IOException {
        // true goes through the int path as 1, so the field's int encoding applies to booleans
        // too; false counts as the default.
        return add(field, value ? 1 : 0, skipDefault);
    }

    /** Writes a length-delimited nested message; its length is counted by a dry run first. */
    private <T> ProtobufWriter writeMessage(FieldDescriptor field, ObjectEncoder<T> encoder, T value)
            throws IOException {
        // The real stream is saved so the dry run can be redirected and then undone.
        OutputStream realOutput = output;
        ByteCountingOutputStream counter = new ByteCountingOutputStream();
        output = counter;
        try {
            // This first pass only counts bytes. The encoder runs twice, so it must write the same
            // fields both times, and any side effects happen twice.
            encoder.encode(value, this);
        } finally {
            // Restored in finally, so an encoder that throws does not leave later writes going to
            // the counter.
            output = realOutput;
        }
        // Each nesting level repeats this dry run, so a message nested d levels deep is encoded
        // 2^d times.
        writeTag(field, WIRE_LENGTH_DELIMITED);
        writeVarint(counter.getByteCount());
        // The second pass writes the body to the real stream right after its length.
        encoder.encode(value, this);
        return this;
    }

    private static Protobuf protobuf(FieldDescriptor field) {
        Protobuf protobuf = field.getProperty(Protobuf.class);
        // A field without this property can be given neither a tag nor an int encoding, so it is
        // refused with EncodingException.
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config: " + field.getName());
        }
        return protobuf;
    }

    private void writeTag(FieldDescriptor field, int wireType) throws IOException {
        // The tag is widened to long before the shift so a tag of 2^28 or more does not overflow
        // int. Field 1, length-delimited, gives 10.
        writeVarint(((long) protobuf(field).tag() << 3) | wireType);
    }

    /** Seven bits per byte, low bits first; the high bit says more bytes follow. */
    private void writeVarint(long value) throws IOException {
        // For example, 300 writes 0xAC (44 with the continuation bit set) and then 0x02.
        while ((value & ~0x7FL) != 0) {
            output.write((int) ((value & 0x7F) | 0x80));
            // The unsigned shift lets a negative value finish after ten bytes instead of looping
            // forever.
            value >>>= 7;
        }
        output.write((int) value);
    }

    private void writeFixed32(int value) throws IOException {
        for (int i = 0; i < 4; i++) {
            output.write((value >>> (8 * i)) & 0xFF);
        }
    }

    private void writeFixed64(long value) throws IOException {
        for (int i = 0; i < 8; i++) {
            output.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }
}
