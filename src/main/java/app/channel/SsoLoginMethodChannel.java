/*
 * Runs a cross-app login: the start-login method opens a specific activity of another installed
 * app by explicit class name and waits for it to return a token. Between startSsoLogin and
 * handleActivityResult, which the host activity must call from onActivityResult, the Flutter
 * Result is parked in the static pendingResult. Only one login may be in flight; a second request
 * is answered at once with a failure map. Login outcomes, failures included, are all replied
 * through success() as a map with success, token, userJson and error keys.
 */
package app.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;

/** 处理 Flutter 侧发起的跨应用 SSO 登录，打开外部登录页获取 token。 */
public final class SsoLoginMethodChannel {
    public static final String CHANNEL = "cross_app_sso";
    public static final String METHOD_START_LOGIN = "startYouhuoSsoLogin";
    public static final String TAG = "AuthorizeLoginMethodChannel";
    /**
     * This value has to differ from other request codes the host activity handles, such as the
     * photo picker's 1001.
     */
    public static final int REQUEST_CODE = 30001;
    /** 等待 SSO 页面返回的 Flutter 回调 */
    @Nullable
    public static MethodChannel.Result pendingResult;
    public static final Companion Companion = new Companion();

    public static void setPendingResult(MethodChannel.Result result) {
        pendingResult = result;
    }

    public static MethodChannel.Result getPendingResult() {
        return pendingResult;
    }

    public static final class Companion {

        /**
         * Registration starts by clearing pendingResult, so a result still pending from an earlier
         * engine is dropped without a reply.
         */
        public static void register(@NonNull FlutterEngine flutterEngine, @NonNull Activity activity) {
            // 清除上一次未完成的回调
            setPendingResult(null);
            new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL)
                    .setMethodCallHandler((call, result) -> handleCall(activity, call, result));
        }

        /**
         * 处理 SSO 页面返回的结果，回传给等待中的 Flutter Result。
         * success 为 true 且 token 非空视为成功，否则视为取消或失败。
         */
        public static void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode != REQUEST_CODE) return;
            // The Result is taken and cleared before replying, so it is answered at most once and
            // a new login can start.
            MethodChannel.Result r = pendingResult;
            pendingResult = null;
            if (r == null) return;
            Log.d(TAG, "handleActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            // With no data returned (for example when the user backs out), every field is false or
            // null and the failure branch replies with the default message.
            boolean success = data != null && data.getBooleanExtra("success", false);
            String token = data != null ? data.getStringExtra("token") : null;
            String userJson = data != null ? data.getStringExtra("userJson") : null;
            String error = data != null ? data.getStringExtra("error") : null;
            Log.d(TAG, "SSO payload: resultCode=" + resultCode + " success=" + success + " tokenNull=" + (token == null) + " userJson=" + userJson + " error=" + error);
            // The success flag alone is not enough: success=true with an empty or missing token
            // falls into the failure branch. On success a null error is sent as "".
            if (success && token != null && !token.isEmpty()) {
                r.success(MapsKt.mapOf(
                        TuplesKt.to("success", true),
                        TuplesKt.to("token", token),
                        TuplesKt.to("userJson", userJson),
                        TuplesKt.to("error", error != null ? error : "")
                ));
            } else {
                r.success(MapsKt.mapOf(
                        TuplesKt.to("success", false),
                        TuplesKt.to("token", null),
                        TuplesKt.to("userJson", null),
                        TuplesKt.to("error", error == null || StringsKt.isBlank(error) ? "用户取消或获取 token 失败" : error)
                ));
            }
        }

        private static void handleCall(Activity activity, MethodCall call, MethodChannel.Result result) {
            if (!METHOD_START_LOGIN.equals(call.method)) {
                result.notImplemented();
                return;
            }
            SsoLoginMethodChannel.Companion.startSsoLogin(activity, result);
        }

        public void startSsoLogin(Activity activity, MethodChannel.Result result) {
            // A stored Result means a login is already in flight, and the new request is refused
            // without touching it.
            if (pendingResult != null) {
                Log.w(TAG, "startYouhuoSsoLogin: 已有进行中的 SSO，拒绝重复发起");
                result.success(MapsKt.mapOf(
                        TuplesKt.to("success", false),
                        TuplesKt.to("token", null),
                        TuplesKt.to("userJson", null),
                        TuplesKt.to("error", "又火登录处理中，请稍候")));
                return;
            }
            try {
                // The Result is stored before starting the activity so that handleActivityResult
                // can find it. Every path that replies at once clears it again.
                pendingResult = result;
                Intent intent = new Intent();
                intent.setClassName("com.cytetia.youhuoandroid", "com.cytetia.youhuoandroid.sso.YouhuoSsoTokenActivity");
                PackageManager packageManager = activity.getPackageManager();
                // resolveActivity returns null when no installed package provides that component,
                // and the reply is then the not-installed failure.
                if (intent.resolveActivity(packageManager) != null) {
                    activity.startActivityForResult(intent, REQUEST_CODE);
                } else {
                    pendingResult = null;
                    result.success(MapsKt.mapOf(
                            TuplesKt.to("success", false),
                            TuplesKt.to("token", null),
                            TuplesKt.to("userJson", null),
                            TuplesKt.to("error", "请先安装又火App")));
                }
            } catch (Exception e) {
                // Any exception while resolving or launching gives the same not-installed message
                // and frees the slot for a later attempt.
                pendingResult = null;
                result.success(MapsKt.mapOf(
                        TuplesKt.to("success", false),
                        TuplesKt.to("token", null),
                        TuplesKt.to("userJson", null),
                        TuplesKt.to("error", "请先安装又火App")));
            }
        }
    }
}
