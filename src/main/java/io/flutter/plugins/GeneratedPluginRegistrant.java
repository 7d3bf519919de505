package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine; FlutterActivity finds it by name and calls
 * registerWith when it configures the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.selvoro.v_video_compressor.VVideoCompressorPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin v_video_compressor, com.selvoro.v_video_compressor.VVideoCompressorPlugin", e);
        }
    }
}
