package app.channel;

import android.app.Activity;
import android.util.Log;

import qz.k_2;

/** 最小化 App 的 MethodChannel，供 Flutter 调用 moveTaskToBack。 */
public final class MinimizeMethodChannel {
    public static final String CHANNEL = "com.cytetia.youhuoApp/minimize";
    public static final String TAG = "MinimizeMethodChannel";
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void register(
                @k_2 io.flutter.embedding.engine.a_2 flutterEngine,
                @k_2 Activity activity
        ) {
            new cq.k_2(flutterEngine.o().o(), CHANNEL)
                    .f((call, result) -> handleCall(activity, call, result));
            Log.i(TAG, "MinimizeMethodChannel 注册完成");
        }

        private static void handleCall(Activity activity, cq.j_2 call, cq.k_2.d_2 result) {
            if ("moveTaskToBack".equals(call.a)) {
                Log.i(TAG, "MinimizeMethodChannel App最小化");
                // The true argument moves the whole task back even when this activity is not its
                // root. The app is hidden, not finished.
                activity.moveTaskToBack(true);
                // The reply carries no value, only that the call completed.
                result.success(null);
            } else {
                Log.w(TAG, "未实现的方法: " + call.a);
                result.notImplemented();
            }
        }
    }
}
