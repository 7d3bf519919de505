/*
 * Lets Flutter send the app's task to the background without finishing it. The single
 * "moveTaskToBack" method calls Activity.moveTaskToBack on the activity captured at registration
 * and replies null. Any other method name is logged and answered notImplemented.
 */
package app.channel;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** 最小化 App 的 MethodChannel，供 Flutter 调用 moveTaskToBack。 */
public final class MinimizeMethodChannel {
    public static final String CHANNEL = "com.cytetia.youhuoApp/minimize";
    public static final String TAG = "MinimizeMethodChannel";
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public static void register(
                @NonNull FlutterEngine flutterEngine,
                @NonNull Activity activity
        ) {
            new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL)
                    .setMethodCallHandler((call, result) -> handleCall(activity, call, result));
            Log.i(TAG, "MinimizeMethodChannel 注册完成");
        }

        private static void handleCall(Activity activity, MethodCall call, MethodChannel.Result result) {
            if ("moveTaskToBack".equals(call.method)) {
                Log.i(TAG, "MinimizeMethodChannel App最小化");
                // With true, the task is moved back even when this activity is not the root of its
                // task.
                activity.moveTaskToBack(true);
                result.success(null);
            } else {
                Log.w(TAG, "未实现的方法: " + call.method);
                result.notImplemented();
            }
        }
    }
}
