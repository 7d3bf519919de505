/*
 * Tests BitReader on a three-byte array, reading fixed-width fields, booleans and Exp-Golomb
 * codes. It tests DisplayUtils under an xhdpi 360x640dp configuration and under a context whose
 * resources throw and whose system services are null. It also tests that Token.isInvalid depends
 * only on the token's value.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import token.Token;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bitReaderReadsBitsBooleansAndExpGolomb() {
        // 1010 | 1 | 0 | 00101 (4) | 010 (1) | 011 (2 -> -1) | 1 (0 -> 0) | 00100 (3 -> 2)
        BitReader r = new BitReader(new byte[] {(byte) 0b10101000, (byte) 0b10101001, (byte) 0b11001000});
        assertEquals(10, r.readBits(4));
        assertTrue(r.readBoolean());
        assertFalse(r.readBoolean());
        // Two leading zeros mean two bits follow: 2^2 - 1 + 0b01 = 4.
        assertEquals(4, r.readExpGolomb());
        // For a signed code, an odd code number k gives (k+1)/2 and an even one gives -k/2.
        assertEquals(1, r.readSignedExpGolomb());
        assertEquals(-1, r.readSignedExpGolomb());
        assertEquals(0, r.readSignedExpGolomb());
        assertEquals(2, r.readSignedExpGolomb());
        // The reads so far took 4+1+1+5+3+3+1+5 = 23 of 24 bits. Asking for 2 runs past the array
        // and throws rather than padding with zeros.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> r.readBits(2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayUtilsConvertAndMeasure() {
        Context context = RuntimeEnvironment.getApplication();
        // xhdpi means density 2, so 15dp is 30px, 100px is 50dp, and the 360x640dp screen is
        // 720x1280px.
        assertEquals(30, DisplayUtils.dpToPx(context, 15));
        assertEquals(50, DisplayUtils.pxToDp(context, 100));
        assertEquals(720, DisplayUtils.getScreenWidth(context));
        assertEquals(1280, DisplayUtils.getScreenHeight(context));
        // Only a positive height is checked, because the exact value depends on the framework's
        // resources.
        assertTrue(DisplayUtils.getStatusBarHeight(context) > 0);
    }

    @Test
    public void displayUtilsFallBackWithoutResourcesOrWindowManager() {
        // Resources cannot be read and the window manager comes back as null, which forces every
        // fallback.
        Context broken = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public Resources getResources() { throw new IllegalStateException(); }
            @Override public Object getSystemService(String name) { return null; }
        };
        // Without resources, the value is taken unscaled and truncated, not rounded: 15.7 gives
        // 15.
        assertEquals(15, DisplayUtils.dpToPx(broken, 15.7f));
        assertEquals(100, DisplayUtils.pxToDp(broken, 100.2f));
        // Measurements fall back to 0 instead of throwing.
        assertEquals(0, DisplayUtils.getStatusBarHeight(broken));
        assertEquals(0, DisplayUtils.getScreenWidth(broken));
        assertEquals(0, DisplayUtils.getScreenHeight(broken));
    }

    @Test
    public void tokenIsInvalidWithoutValue() {
        assertTrue(Token.isInvalid(null));
        assertTrue(Token.isInvalid(new Token(null, "bearer", 1)));
        assertTrue(Token.isInvalid(new Token("", "bearer", 1)));
        // A non-empty value is enough, whatever the other two arguments are.
        assertFalse(Token.isInvalid(new Token("abc", null, 0)));
    }
}
