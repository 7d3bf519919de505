/*
 * Checks the photo-picker, minimize and cross-app SSO channels through AppHarness. Calls that open
 * another activity are finished by answer. It delivers a result to the activity the call started
 * and idles the looper so the pending reply is sent. SSO replies are maps with success, token,
 * userJson and error; the error helper checks a reply's failure shape and returns its error.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PickerAndSsoChannelsTest {
    static final String PHOTO = "com.cytetia.czbApp/photo";
    static final String SSO = "cross_app_sso";
    static final ComponentName TOKEN_PAGE = new ComponentName("com.cytetia.youhuoandroid",
            "com.cytetia.youhuoandroid.sso.YouhuoSsoTokenActivity");

    AppHarness h = AppHarness.start();

    /** Hands the started activity's result back through MainActivity.onActivityResult. */
    Intent answer(int resultCode, Intent data) {
        // Takes the oldest unanswered start-for-result; if the call started no activity this is
        // null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(h.activity).getNextStartedActivityForResult();
        shadowOf(h.activity).receiveResult(started.intent, resultCode, data);
        // Idled so any reply the result triggers is delivered before the caller reads it.
        AppHarness.idle();
        return started.intent;
    }

    @Test
    public void pickImagesCopiesThePickIntoTheCache() throws Exception {
        AppHarness.Reply picked = h.call(PHOTO, "pickImages", Collections.singletonMap("maxCount", 3));
        Uri image = Uri.parse("content://media/picker/0/photo/1");
        // The stream is registered after the picker is started, since the copy reads it only once
        // the result arrives.
        shadowOf(h.activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("png".getBytes()));
        Intent request = answer(Activity.RESULT_OK, new Intent().setData(image));
        // The request uses the system photo picker, and a count of 3 is passed through unchanged.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.getAction());
        assertEquals(3, request.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        List<?> paths = (List<?>) picked.value;
        assertEquals(1, paths.size());
        assertTrue(((String) paths.get(0)).startsWith(h.activity.getCacheDir().getPath()));
        assertEquals("png", new String(Files.readAllBytes(Paths.get((String) paths.get(0)))));

        // Two picks copied at once each keep their own file.
        AppHarness.Reply many = h.call(PHOTO, "pickImages", Collections.singletonMap("maxCount", 10_000));
        Uri second = Uri.parse("content://media/picker/0/photo/2");
        // image is registered again so the second copy reads fresh bytes, A, rather than the
        // stream the first copy consumed.
        shadowOf(h.activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("A".getBytes()));
        shadowOf(h.activity.getContentResolver()).registerInputStream(second, new ByteArrayInputStream("B".getBytes()));
        ClipData clip = ClipData.newRawUri("", image);
        clip.addItem(new ClipData.Item(second));
        Intent both = new Intent();
        both.setClipData(clip);
        request = answer(Activity.RESULT_OK, both);
        // A count of 10_000 is capped at the platform's picker limit.
        assertEquals(MediaStore.getPickImagesMaxLimit(), request.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        paths = (List<?>) many.value;
        assertEquals("A", new String(Files.readAllBytes(Paths.get((String) paths.get(0)))));
        assertEquals("B", new String(Files.readAllBytes(Paths.get((String) paths.get(1)))));

        h.call(PHOTO, "pickImages", Collections.singletonMap("maxCount", 1));
        // With a count of 1 the limit extra is left out of the request.
        assertFalse(answer(Activity.RESULT_CANCELED, null).hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));

        // Null arguments and a cancelled pick still get an answer: an empty list.
        AppHarness.Reply cancelled = h.call(PHOTO, "pickImages", null);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), cancelled.value);
    }

    @Test
    public void minimizeMovesTheTaskBack() {
        // moveTaskToBack is answered exactly once, and the shadow records that the task moved
        // back.
        assertEquals(1, h.call("com.cytetia.youhuoApp/minimize", "moveTaskToBack", null).answers);
        assertTrue(shadowOf(h.activity).isTaskMovedToBack());
        assertTrue(h.call("com.cytetia.youhuoApp/minimize", "minimize", null).notImplemented);
    }

    static Object error(AppHarness.Reply reply) {
        Map<?, ?> map = (Map<?, ?>) reply.value;
        assertEquals(false, map.get("success"));
        assertNull(map.get("token"));
        return map.get("error");
    }

    @Test
    public void ssoNotInstalled() {
        // checkActivities(true) makes starting an unresolvable activity fail, so with no token
        // page present the channel reports its error and starts nothing.
        shadowOf(h.activity.getApplication()).checkActivities(true);
        assertEquals("请先安装又火App", error(h.call(SSO, "startYouhuoSsoLogin", null)));
        assertNull(shadowOf(h.activity).getNextStartedActivityForResult());
    }

    @Test
    public void ssoStartsTheYouhuoTokenPageAndMapsItsResult() {
        shadowOf(h.activity.getApplication()).checkActivities(true);
        // Registering TOKEN_PAGE lets it resolve, so the first call starts it and waits for the
        // result.
        shadowOf(h.activity.getPackageManager()).addActivityIfNotPresent(TOKEN_PAGE);
        AppHarness.Reply login = h.call(SSO, "startYouhuoSsoLogin", null);
        // A second call made while the first is still pending is refused at once.
        assertEquals("又火登录处理中，请稍候", error(h.call(SSO, "startYouhuoSsoLogin", null)));
        Intent request = answer(Activity.RESULT_OK, new Intent()
                .putExtra("success", true).putExtra("token", "t-1").putExtra("userJson", "{}"));
        assertEquals(TOKEN_PAGE, request.getComponent());
        assertEquals(1, login.answers);
        // A successful result becomes a map whose error is empty, answered exactly once.
        assertEquals(Map.of("success", true, "token", "t-1", "userJson", "{}", "error", ""), login.value);

        AppHarness.Reply failed = h.call(SSO, "startYouhuoSsoLogin", null);
        answer(Activity.RESULT_OK, new Intent().putExtra("success", false).putExtra("error", "denied"));
        assertEquals("denied", error(failed));

        AppHarness.Reply noToken = h.call(SSO, "startYouhuoSsoLogin", null);
        answer(Activity.RESULT_OK, new Intent().putExtra("success", true));
        // success without a token is reported with the same message as a cancelled result.
        assertEquals("用户取消或获取 token 失败", error(noToken));

        AppHarness.Reply cancelled = h.call(SSO, "startYouhuoSsoLogin", null);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("用户取消或获取 token 失败", error(cancelled));
    }
}
