/*
 * Drives the phone and umengAuth channels against Robolectric shadows of telephony, permissions,
 * toasts and dialogs. It also drives the one-click auth page that umengAuth's getPhoneNumber
 * starts. openAuthPage sends that call, builds the started auth activity and keeps its controller
 * in page, which find, click and sdk then work on. A reply stays unanswered until a way out of the
 * page is taken. The exits helper installs a SecurityManager that refuses System.exit, so a test
 * can count how often a path tries to end the process while the JVM keeps running.
 */
package com.cytetia.youhuoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetia.youhuoandroid.auth.AuthProtocolWebViewActivity;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppHarness;
import testing.AppHarness.Reply;

/** The phone and umengAuth channels, the one-click auth page's ways out and its protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {
    /**
     * Channel names as the Dart side uses them. AGREEMENT is sent as userAgreementCode and
     * expected back as the protocol page's URL.
     */
    private static final String PHONE = "com.cytetia.youhuoApp/phone";
    private static final String AUTH = "com.cytetia.youhuoApp/umengAuth";
    private static final String AGREEMENT = "https://example.com/agreement";

    private AppHarness app;
    /**
     * Controller of the auth activity that openAuthPage opened last; each call replaces it, so
     * find works on the newest page.
     */
    private ActivityController<? extends Activity> page;

    @Before
    public void setUp() {
        app = AppHarness.start();
    }

    /**
     * The tests set the line number on the activity's telephony service and the SIM state on the
     * application context's service.
     */
    private ShadowTelephonyManager telephony(Context context) {
        return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void phoneNumberIsNormalisedAndNeedsPermission() {
        // A number with country code, spaces and dashes; once permission is granted, only the
        // eleven local digits 13800138000 come back.
        telephony(app.activity).setLine1Number("+86 138-0013-8000");
        // Without READ_PHONE_STATE the channel still answers once, with null rather than an error.
        Reply denied = app.call(PHONE, "getPhoneNumber", null);
        assertEquals(1, denied.answers);
        assertNull(denied.value);

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("13800138000", app.call(PHONE, "getPhoneNumber", null).value);
    }

    @Test
    public void oneClickSupportFollowsTheSim() {
        ShadowTelephonyManager telephony = telephony(app.activity.getApplicationContext());
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Reply absent = app.call(AUTH, "isOneClickLoginSupported", null);
        assertEquals(1, absent.answers);
        assertEquals(false, map(absent).get("success"));

        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // The operator name set here comes back as the message of a successful answer.
        telephony.setSimOperatorName("中国移动");
        Reply ready = app.call(AUTH, "isOneClickLoginSupported", null);
        assertEquals(Map.of("success", true, "message", "中国移动"), ready.value);
    }

    @Test
    public void loginAnswersTokenOnceThePrivacyBoxIsChecked() {
        Reply reply = openAuthPage(false);
        // The login button is found by its label. The privacy box starts unchecked, so the click
        // only raises the agree-first toast and leaves the reply unanswered.
        click(find(v -> v instanceof Button && "一键登录/注册".equals(((Button) v).getText().toString())));
        assertEquals(agreeFirst(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reply.answers);
        // Clears the earlier toast so the next check sees only a toast raised by the listener
        // path.
        ShadowToast.reset();
        // Calls the SDK's own click listener the way the SDK would, with code 700002 and an empty
        // payload; this path must show the same toast.
        this.<UMAuthUIControlClickListener>sdk("uiClickListener").onClick("700002", page.get(), "");
        assertEquals("a login click with an empty payload", agreeFirst(), ShadowToast.getTextOfLatestToast());

        ((CheckBox) find(v -> v instanceof CheckBox)).setChecked(true);
        // With the box checked, the same click answers once with success and a non-empty token,
        // and the page finishes.
        click(find(v -> v instanceof Button && "一键登录/注册".equals(((Button) v).getText().toString())));
        assertEquals(1, reply.answers);
        assertEquals(true, map(reply).get("success"));
        assertFalse(((String) map(reply).get("token")).isEmpty());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void firstLoginCancelAndBackKeyExitTheApp() {
        Reply cancel = openAuthPage(false);
        // In the first-login scene, a back press on the page makes exactly one exit attempt and
        // answers with exitApp set.
        assertExits(() -> page.get().onBackPressed());
        assertFlags(cancel, "用户退出登录", false, true, true, false);

        Reply backKey = openAuthPage(false);
        // A back key sent to MainActivity while the page is up answers with its own error text but
        // the same flags.
        assertExits(() -> app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFlags(backKey, "用户取消登录", false, true, true, false);
    }

    @Test
    public void switchAccountSceneReturnsToSettings() {
        // showAuthBackButton true is the switch-account scene, where leaving answers
        // backToSettings instead of exitApp; no exit counting wraps these paths.
        Reply cancel = openAuthPage(true);
        page.get().onBackPressed();
        assertFlags(cancel, "用户退出登录", false, true, false, true);

        Reply backButton = openAuthPage(true);
        // The back icon is matched by the drawable resource it was created from; only this scene
        // shows it.
        click(find(image(R.drawable.back_icon)));
        assertFlags(backButton, "用户退出登录", false, true, false, true);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void switchIconAndYouhuoAreaAnswerWithTheirFlags() {
        Reply switched = openAuthPage(false);
        assertNull(find(image(R.drawable.back_icon)));
        // The switch icon answers with switched true and no dismiss, exitApp or backToSettings
        // keys at all.
        click(find(image(R.drawable.number_switch_icon)));
        assertEquals(Map.of("success", false, "token", "", "error", "用户切换登录方式", "switched", true), switched.value);
        assertTrue(page.get().isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // After a switch, a back key to MainActivity is not consumed and makes no exit attempt.
        assertEquals("exit attempts", 0, exits(() -> assertFalse(app.activity.dispatchKeyEvent(back))));

        Reply youhuo = openAuthPage(false);
        // The tappable area is a plain View with no text or drawable, so it is matched by exact
        // class plus a click listener.
        View youhuoArea = find(v -> v.getClass() == View.class && v.hasOnClickListeners());
        click(youhuoArea);
        assertEquals(agreeFirst(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, youhuo.answers);
        ((CheckBox) find(v -> v instanceof CheckBox)).setChecked(true);
        click(youhuoArea);
        assertEquals(Map.of("success", false, "token", "", "error", "又火登录", "youhuoSso", true), youhuo.value);
    }

    @Test
    public void destroyedAuthPageDismissesThePendingLogin() {
        Reply reply = openAuthPage(false);
        // Tears the page down before any answer; idle runs the work that teardown posted.
        page.pause().stop().destroy();
        AppHarness.idle();
        // A late failure from the SDK's token listener after teardown. assertFlags requires one
        // answer only, so this must not add a second.
        this.<UMTokenResultListener>sdk("tokenListener").onTokenFailed("{\"code\":\"600011\",\"msg\":\"late\"}");
        AppHarness.idle();
        assertFlags(reply, "用户退出登录", false, true, false, false);
    }

    @Test
    public void protocolLinkOpensItsWebPage() {
        openAuthPage(false);
        // The protocol link is found by its text; it starts AuthProtocolWebViewActivity with url
        // and name extras.
        click(find(v -> v instanceof TextView && "《用户服务协议》".equals(((TextView) v).getText().toString())));
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AuthProtocolWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AGREEMENT, intent.getStringExtra("url"));
        assertEquals("《用户服务协议》", intent.getStringExtra("name"));
        // The page built from that intent stays open and loads the url extra into its WebView.
        Activity web = Robolectric.buildActivity(AuthProtocolWebViewActivity.class, intent).setup().get();
        assertFalse(web.isFinishing());
        assertEquals(AGREEMENT, shadowOf((WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl());

        // A blank url extra makes the page finish during setup.
        intent.putExtra("url", " ");
        assertTrue(Robolectric.buildActivity(AuthProtocolWebViewActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void privacyWebViewShowsDialogAndRefusesEmptyUrl() {
        // Answers at once and shows a dialog titled with the title argument, holding a WebView
        // that loads the url.
        Reply shown = app.call(AUTH, "showPrivacyWebView", Map.of("url", "https://example.com/privacy", "title", "隐私政策"));
        assertEquals(1, shown.answers);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策", shadowOf(dialog).getTitle().toString());
        WebView webView = (WebView) find(dialog.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());

        // An empty url is refused with error code INVALID_URL.
        assertEquals("INVALID_URL", app.call(AUTH, "showPrivacyWebView", Map.of("url", "")).errorCode);
    }

    @Test
    public void dismissCleanupAndExitAppAnswerNull() {
        openAuthPage(false);
        // dismissAuthView answers null and finishes the open page; cleanup then also answers null.
        Reply dismissed = app.call(AUTH, "dismissAuthView", null);
        assertEquals(1, dismissed.answers);
        assertNull(dismissed.value);
        assertTrue(page.get().isFinishing());
        Reply cleanup = app.call(AUTH, "cleanup", null);
        assertEquals(1, cleanup.answers);
        assertNull(cleanup.value);

        // exitApp is sent through the engine's binary messenger with its own Reply. The exit
        // attempt happens only while AppHarness.idle runs queued work, inside the exits guard.
        Reply exit = new Reply();
        app.activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send(AUTH, new io.flutter.plugin.common.MethodCall("exitApp", null), exit);
        assertExits(AppHarness::idle);
        assertNull(exit.value);
    }

    /** Sends getPhoneNumber as Flutter does and brings up the auth page it opens. */
    @SuppressWarnings("unchecked")
    private Reply openAuthPage(boolean switchAccountScene) {
        // Arguments shaped as the Dart side sends them; showAuthBackButton picks the
        // switch-account scene.
        Map<String, Object> args = new HashMap<>();
        args.put("userAgreementCode", AGREEMENT);
        args.put("privacyPolicyCode", "https://example.com/privacy");
        args.put("showAuthBackButton", switchAccountScene);
        Reply reply = app.call(AUTH, "getPhoneNumber", args);
        // The call starts an activity instead of answering. Its class is checked by name, then
        // loaded by reflection to build and set up the page.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().contains("LoginAuthActivity"));
        try {
            page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        assertEquals(0, reply.answers);
        return reply;
    }

    /** A field of the verify SDK's one helper, to send what the SDK itself would. */
    private <T> T sdk(String field) {
        // Reads UMVerifyHelper's static instance, then the named field on it. The caller's type
        // argument decides the cast, so a wrong type fails only where the value is used.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(UMVerifyHelper.class, "instance"), field);
    }

    private View find(Predicate<View> test) {
        return find(page.get().getWindow().getDecorView(), test);
    }

    /**
     * Depth-first, parent before children; returns the first match, or null when nothing matches.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Predicate<View> image(int drawable) {
        // Matches only an ImageView whose drawable the shadow records as created from the given
        // resource id; views without a drawable never match.
        return v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable;
    }

    private static void click(View view) {
        // Fails early on a missing view, then idles so the work the click posted runs before the
        // caller checks.
        assertNotNull(view);
        view.performClick();
        AppHarness.idle();
    }

    private String agreeFirst() {
        return app.activity.getString(R.string.agree_first_toast);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Reply reply) {
        return (Map<String, Object>) reply.value;
    }

    /**
     * Compares the whole map, so an extra or missing key fails, as does any answer count other
     * than one.
     */
    private static void assertFlags(Reply reply, String error, boolean switched, boolean dismiss, boolean exitApp, boolean backToSettings) {
        assertEquals(1, reply.answers);
        assertEquals(Map.of("success", false, "token", "", "error", error, "switched", switched, "dismiss", dismiss,
                "exitApp", exitApp, "backToSettings", backToSettings), reply.value);
    }

    private static void assertExits(Runnable path) {
        assertEquals("exit attempts", 1, exits(path));
    }

    /** Runs a path with System.exit refused, so the test JVM lives on, and counts its exits. */
    private static int exits(Runnable path) {
        // A one-element array so the anonymous manager can raise the count.
        int[] exits = new int[1];
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads are empty, so only exits are refused and every other
        // check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }
        });
        try {
            path.run();
        } catch (SecurityException expected) {
            // the refused exit, thrown out of the path unless a channel handler caught it
        } finally {
            // Restores the previous manager even when the path fails an assertion.
            System.setSecurityManager(previous);
        }
        return exits[0];
    }
}
