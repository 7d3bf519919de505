package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytetia.youhuoandroid.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the app does and plays the Dart side of its channels. */
public final class AppHarness {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppHarness(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static AppHarness start() {
        return new AppHarness(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Sends one call through the engine's messenger and runs the main looper until it is idle. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send(channel, new MethodCall(method, arguments), reply);
        idle();
        return reply;
    }

    /** Keeps the main looper running until the reply arrives from another thread, for at most timeoutMs. */
    public static Reply await(Reply reply, long timeoutMs) throws InterruptedException {
        for (long waited = 0; waited < timeoutMs && reply.answers == 0; waited += 10) {
            Thread.sleep(10);
            idle();
        }
        return reply;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Dart side received: a value, an error or "not implemented", and how many answers. */
    public static final class Reply implements MethodChannel.Result {
        public int answers;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            answers++;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answers++;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answers++;
            notImplemented = true;
        }

        @Override
        public String toString() {
            if (answers == 0) return "(no reply yet)";
            if (notImplemented) return "not implemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
            return String.valueOf(value);
        }
    }
}
