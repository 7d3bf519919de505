/*
 * Checks ProtoEncoder against the library's ProtobufEncoder by registering the same encoders on
 * both and comparing bytes. It then pins down ProtoEncoder's error messages and shows that a built
 * encoder is unaffected by later builder changes. It also checks ByteCountingOutputStream's range
 * rules. POINT and MONEY supply the nested-message and single-value types that ALL refers to.
 */
package app.encoding.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class ProtoEncoderTest {
    enum Kind implements NumberHolder, ProtoEnum {
        A, B;

        @Override
        public int getNumber() {
            // Numbers start at 7, so A is 7 and B is 8, and field 17 of ALL carries 8 rather than
            // the ordinal 1.
            return ordinal() + 7;
        }
    }

    static final class Point {
        final int x;

        Point(int x) {
            this.x = x;
        }
    }

    static final class Money {
        final long cents;

        Money(long cents) {
            this.cents = cents;
        }
    }

    static final class All {}

    /**
     * The name is f plus the tag; the AtProtobuf property carries the tag and the int encoding the
     * encoders read.
     */
    static FieldDescriptor field(int tag, IntEncoding encoding) {
        return FieldDescriptor.builder("f" + tag)
                .withProperty(AtProtobuf.builder().tag(tag).intEncoding(encoding).build())
                .build();
    }

    static FieldDescriptor field(int tag) {
        return field(tag, IntEncoding.DEFAULT);
    }

    /**
     * POINT nests a message with x at field 1; MONEY writes cents as the field's own value, with
     * no nested message.
     */
    static final ObjectEncoder<Point> POINT = (p, ctx) -> ctx.add(field(1), p.x);
    static final ValueEncoder<Money> MONEY = (m, ctx) -> ctx.add(m.cents);

    /**
     * Writes one field of each kind. The lists hold 0, an empty string and Point(0), so repeated
     * elements equal to the default are compared too. Money(-42) reaches the output as the long
     * -42 through MONEY.
     */
    static final ObjectEncoder<All> ALL =
            (a, ctx) -> {
                // 150 comes out first. Its key is 1 << 3 = 8, a varint, and 150 = 0b1_0010110
                // gives low bits 0x16 plus the continue bit, 0x96, then 1. SIGNED zigzags -3 to 5,
                // and FIXED writes -2 as four bytes.
                ctx.add(field(1), 150)
                        .add(field(2, IntEncoding.SIGNED), -3)
                        .add(field(3, IntEncoding.FIXED), -2)
                        .add(field(4), -1L)
                        .add(field(5, IntEncoding.SIGNED), Long.MIN_VALUE)
                        .add(field(6, IntEncoding.FIXED), 1L << 40)
                        .add(field(7), 1.5f)
                        .add(field(8), -2.25)
                        .add(field(9), true)
                        .add(field(10), "h\u00e9llo \u2603")
                        .add(field(11), new byte[] {1, 0, (byte) 255})
                        .add(field(12), new Point(300))
                        .add(field(13), Arrays.asList(1, 0, 2))
                        .add(field(14), Arrays.asList("a", "", "b"))
                        .add(field(15), Arrays.asList(new Point(0), new Point(4)))
                        .add(field(16), Collections.singletonMap("k", 5))
                        .add(field(17), Kind.B)
                        .add(field(18), new Money(-42))
                        // null and default values write nothing
                        .add(field(19), (Object) null)
                        .add(field(20), 0)
                        .add(field(21), 0L)
                        .add(field(22), 0.0)
                        .add(field(23), 0f)
                        .add(field(24), false)
                        .add(field(25), "")
                        .add(field(26), new byte[0])
                        .add(field(27), new Money(0));
            };

    @Test
    public void encodesEachKindOfFieldAsServedProtobufEncoderDoes() {
        // Both sides get the same encoders; Money goes in as a ValueEncoder on each, through
        // different method names.
        byte[] served =
                ProtobufEncoder.builder()
                        .registerEncoder(All.class, ALL)
                        .registerEncoder(Point.class, POINT)
                        .registerEncoder(Money.class, MONEY)
                        .build()
                        .encode(new All());
        byte[] ours =
                ProtoEncoder.builder()
                        .registerEncoder(All.class, ALL)
                        .registerEncoder(Point.class, POINT)
                        .registerValueEncoder(Money.class, MONEY)
                        .build()
                        .encodeToBytes(new All());

        assertArrayEquals(served, ours);
        // field 1 = 150, the protobuf documentation's example
        assertArrayEquals(new byte[] {8, (byte) 0x96, 1}, Arrays.copyOf(ours, 3));
    }

    @Test
    public void valueEncoderThatAddsTwiceFails() {
        // Point's encoder hands Money to its value encoder, which adds cents and then a string;
        // the second add throws with the message checked below.
        ProtoEncoder encoder =
                ProtoEncoder.builder()
                        .registerEncoder(Point.class, (p, ctx) -> ctx.add(field(1), new Money(p.x)))
                        .registerValueEncoder(Money.class, (m, ctx) -> ctx.add(m.cents).add("again"))
                        .build();

        EncodingException e =
                assertThrows(EncodingException.class, () -> encoder.encodeToBytes(new Point(1)));
        assertEquals("Cannot encode a second value in the ValueEncoderContext", e.getMessage());
    }

    @Test
    public void typeWithNoEncoderGoesToFallback() {
        // All has no encoder registered, so adding it reaches the fallback; the expected text has
        // a dot before All, the canonical name, not the binary ProtoEncoderTest$All.
        ProtoEncoder encoder =
                ProtoEncoder.builder()
                        .registerEncoder(Point.class, (p, ctx) -> ctx.add(field(1), new All()))
                        .build();

        EncodingException e =
                assertThrows(EncodingException.class, () -> encoder.encodeToBytes(new Point(1)));
        assertEquals(
                "Couldn't find encoder for type app.encoding.proto.ProtoEncoderTest.All", e.getMessage());
    }

    @Test
    public void builtEncoderKeepsItsEncodersWhenBuilderChangesLater() {
        ProtoEncoder.Builder builder = ProtoEncoder.builder();
        // before is built while the builder is empty, so it has no encoder for Point and encoding
        // throws.
        ProtoEncoder before = builder.build();
        builder.configure(registry -> registry.registerEncoder(Point.class, POINT));
        ProtoEncoder after = builder.build();
        // a later value encoder for the type replaces its object encoder in the builder
        ProtoEncoder replaced = builder.registerValueEncoder(Point.class, (p, ctx) -> {}).build();

        assertThrows(EncodingException.class, () -> before.encodeToBytes(new Point(1)));
        // Point(1) encodes as key 8 for field 1 followed by the varint 1.
        assertArrayEquals(new byte[] {8, 1}, after.encodeToBytes(new Point(1)));
        // replaced fails while after, built earlier from the same builder, still encodes Point.
        assertThrows(EncodingException.class, () -> replaced.encodeToBytes(new Point(1)));
    }

    @Test
    public void byteCountingStreamChecksRanges() {
        ByteCountingOutputStream out = new ByteCountingOutputStream();
        byte[] bytes = new byte[4];
        // Writes bytes 1 to 3, three in all; offset 4 with count 0 sits at the very end and is
        // allowed.
        out.write(bytes, 1, 3);
        out.write(bytes, 4, 0);
        assertEquals(3, out.getByteCount());

        // Each rejected write leaves the count at 3, including offset 5, which is past the end
        // even with count 0.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, -1, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 5, 0));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 0, -1));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 2, 3));
        // 1 + Integer.MAX_VALUE wraps to a negative int, yet the write must still be rejected as
        // past the end.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 1, Integer.MAX_VALUE));
        assertEquals(3, out.getByteCount());
    }
}
