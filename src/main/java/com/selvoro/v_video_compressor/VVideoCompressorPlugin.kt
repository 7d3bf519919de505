/*
 * Exposes thumbnail generation to Flutter over the "v_video_compressor" channel. Attaching builds
 * the compression engine from the application context and installs this plugin as the handler. A
 * getVideoThumbnails call is checked for videoPath, its configs default to an empty list, and it
 * is launched in scope with this plugin, the result and those inputs. Detaching removes the
 * handler before the scope is cancelled.
 */
package com.selvoro.v_video_compressor

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Flutter plugin serving the "v_video_compressor" channel. Calls run in [scope] on the main
 * thread (the heavy work switches to background dispatchers); detaching cancels them.
 */
class VVideoCompressorPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * SupervisorJob keeps one failed call from cancelling the others in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Set in onAttachedToEngine; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var compressionEngine: VVideoCompressionEngine

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        compressionEngine = VVideoCompressionEngine(binding.applicationContext)
        channel = MethodChannel(binding.binaryMessenger, "v_video_compressor")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        scope.cancel()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getVideoThumbnails" -> {
                val videoPath = call.argument<String>("videoPath")
                if (videoPath == null) {
                    // A missing path is answered with an error at once, and nothing is launched.
                    result.error("INVALID_ARGUMENT", "videoPath is required", null)
                    return
                }
                val configs = call.argument<List<Map<String, Any?>>>("configs") ?: emptyList()
                scope.launch { getVideoThumbnails(this@VVideoCompressorPlugin, result, videoPath, configs) }
            }
            else -> result.notImplemented()
        }
    }
}
