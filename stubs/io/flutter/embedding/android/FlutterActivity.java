// Stand-in for Flutter's embedding (not served): an Activity that creates its engine, lets the app configure it
// (by default registering the app's generated plugins) and destroys the engine with itself.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }

    /** Registers the plugins listed in the app's io.flutter.plugins.GeneratedPluginRegistrant, when it has one. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ClassNotFoundException e) {
            Log.w("FlutterActivity", "No GeneratedPluginRegistrant: no plugins registered");
        } catch (ReflectiveOperationException e) {
            Log.e("FlutterActivity", "Registering the app's plugins failed", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Activity getActivity() {
        return this;
    }
}
