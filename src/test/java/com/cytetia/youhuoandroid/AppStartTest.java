/*
 * Starts the app through AppHarness and sends one method call to each channel the activity
 * registers. Each call must get exactly one answer, and that answer must not be "not implemented".
 * Most channels answer at once. The photo picker, file picker and SSO login answer only after
 * their started activity reports back. For those three, the test gives MainActivity a cancelled
 * result with each channel's request code before it checks the reply.
 */
package com.cytetia.youhuoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.channel.PhotoMethodChannel;
import app.channel.SsoLoginMethodChannel;
import channel.FilePickerMethodChannel;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

/** The app starts through its lifecycle, and every channel configureFlutterEngine registers answers a call. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Only the answer count and the not-implemented flag are checked, so an error reply or a null
     * value still passes.
     */
    private static void answeredByChannel(AppHarness.Reply reply) {
        assertEquals(1, reply.answers);
        // A channel with no handler could only answer "not implemented".
        assertFalse(reply.notImplemented);
    }

    @Test
    public void everyRegisteredChannelAnswers() {
        AppHarness app = AppHarness.start();
        // A whitespace-only display name gives the media-store lookup a displayName argument; any
        // single answer is enough here.
        Map<String, Object> blankName = Collections.singletonMap("displayName", " ");
        answeredByChannel(app.call("com.cytetia.youhuoApp/phone", "getPhoneNumber", null));
        answeredByChannel(app.call("com.cytetia.youhuoApp/umengAuth", "cleanup", null));
        answeredByChannel(app.call("com.cytetia.youhuoApp/umengShare", "isPlatformInstalled",
                Collections.singletonMap("platform", "weibo")));
        answeredByChannel(app.call("com.cytetia.youhuoApp/wechatCustomerService", "openWeChatCustomerService",
                Collections.singletonMap("url", "")));
        answeredByChannel(app.call("com.cytetia.youhuoApp/clipboard", "getText", null));
        answeredByChannel(app.call("com.cytetia.youhuoApp/network", "isNetworkAvailable", null));
        answeredByChannel(app.call("com.cytetia.youhuoApp/mediaStore", "findVideoByDisplayName", blankName));
        answeredByChannel(app.call("com.cytetia.youhuoApp/minimize", "moveTaskToBack", null));
        // An empty argument map rather than null; the reply is checked at once, without
        // AppHarness.await.
        answeredByChannel(app.call("v_video_compressor", "getVideoThumbnails", Collections.emptyMap()));

        // The pickers and the SSO page answer when their activity returns to MainActivity.
        AppHarness.Reply photos = app.call("com.cytetia.czbApp/photo", "pickImages", null);
        // Each cancel carries the request code the channel itself exposes, so the result reaches
        // the handler waiting on that code. With another code the reply would stay unanswered and
        // the count would be zero.
        app.activity.onActivityResult(PhotoMethodChannel.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        answeredByChannel(photos);
        AppHarness.Reply files = app.call("com.cytetia.youhuoApp/filePicker", "pickFiles", null);
        app.activity.onActivityResult(FilePickerMethodChannel.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        answeredByChannel(files);
        AppHarness.Reply sso = app.call("cross_app_sso", "startYouhuoSsoLogin", null);
        app.activity.onActivityResult(SsoLoginMethodChannel.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        answeredByChannel(sso);
    }
}
