/*
 * Exercises the clipboard, network and file-picker channels through AppHarness. Replies given
 * during the call are read at once. The host lookup is answered later from another thread and
 * collected with MediaStoreChannelTest.await. The picker's reply comes only after the activity
 * result is delivered.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.channel.MediaStoreChannelTest;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class NewChannelsTest {
    AppHarness h = AppHarness.start();

    @Test
    public void clipboardSetsAndReadsText() {
        String ch = "com.cytetia.youhuoApp/clipboard";
        // Before any setText, getText answers null.
        assertNull(h.call(ch, "getText", null).value);
        // setText is answered exactly once.
        assertEquals(1, h.call(ch, "setText", Collections.singletonMap("text", "复制 me")).answers);
        assertEquals("复制 me", h.call(ch, "getText", null).value);
        assertTrue(h.call(ch, "paste", null).notImplemented);
    }

    @Test
    public void networkResolvesHostsOffTheMainThread() throws Exception {
        String ch = "com.cytetia.youhuoApp/network";
        AppHarness.Reply localhost = h.call(ch, "canResolveHost", Collections.singletonMap("host", "localhost"));
        // There is no answer yet right after the call, so resolving localhost happens off the main
        // thread and has to be awaited.
        assertEquals(0, localhost.answers);
        assertEquals(true, MediaStoreChannelTest.await(localhost).value);
        // A blank host is answered false at once.
        assertEquals(false, h.call(ch, "canResolveHost", Collections.singletonMap("host", " ")).value);
        assertTrue(h.call(ch, "isNetworkAvailable", null).value instanceof Boolean);
    }

    @Test
    public void filePickerCopiesPickedDocumentsIntoTheCache() throws Exception {
        String ch = "com.cytetia.youhuoApp/filePicker";
        AppHarness.Reply picked = h.call(ch, "pickFiles", null);
        ShadowActivity.IntentForResult started = shadowOf(h.activity).getNextStartedActivityForResult();
        // The picker opens documents through ACTION_OPEN_DOCUMENT and waits for its result.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        Uri a = Uri.parse("content://docs/document/a");
        Uri b = Uri.parse("content://docs/document/b");
        shadowOf(h.activity.getContentResolver()).registerInputStream(a, new ByteArrayInputStream("A".getBytes()));
        shadowOf(h.activity.getContentResolver()).registerInputStream(b, new ByteArrayInputStream("B".getBytes()));
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(h.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        AppHarness.idle();
        // Two picks sent as ClipData come back as two cache copies, in the clip's order.
        List<?> paths = (List<?>) picked.value;
        assertEquals(2, paths.size());
        assertEquals("A", new String(Files.readAllBytes(Paths.get((String) paths.get(0)))));
        assertEquals("B", new String(Files.readAllBytes(Paths.get((String) paths.get(1)))));

        AppHarness.Reply cancelled = h.call(ch, "pickFiles", null);
        started = shadowOf(h.activity).getNextStartedActivityForResult();
        shadowOf(h.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers an empty list, read here without idling the looper, unlike the
        // copies above.
        assertEquals(Collections.emptyList(), cancelled.value);
    }
}
