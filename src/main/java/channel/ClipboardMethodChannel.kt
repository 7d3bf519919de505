/*
 * Answers Flutter's clipboard calls on one method channel. setText puts plain text on the system
 * clipboard and replies null, getText reads the first item of the current clip as text, and any
 * other method is answered notImplemented. The handler keeps the activity given to register and
 * uses it to get the ClipboardManager on each call.
 */
package channel

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** 剪贴板 MethodChannel，供 Flutter 写入和读取纯文本。 */
class ClipboardMethodChannel {
    companion object {
        const val CHANNEL = "com.cytetia.youhuoApp/clipboard"
        const val TAG = "ClipboardMethodChannel"

        fun register(flutterEngine: FlutterEngine, activity: Activity) {
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
                .setMethodCallHandler { call, result -> handleCall(activity, call, result) }
            Log.i(TAG, "ClipboardMethodChannel 注册完成")
        }

        private fun handleCall(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
            // The manager is fetched per call, so each call sees the clipboard as it is at that
            // moment.
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // getText uses coerceToText, so an item holding a URI or an intent still yields text.
            when (call.method) {
                "setText" -> {
                    // A missing text argument puts an empty string on the clipboard.
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", call.argument<String>("text") ?: ""))
                    result.success(null)
                }
                // An empty clipboard answers null.
                "getText" -> result.success(
                    clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()
                )
                else -> result.notImplemented()
            }
        }
    }
}
