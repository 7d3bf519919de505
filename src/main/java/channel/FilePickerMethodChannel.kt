/*
 * Lets Flutter pick files through the system document picker and get cache copies back. pickFiles
 * stores its Result in the shared pendingResult and opens the picker for any type, with multiple
 * selection allowed. The host activity must forward its activity results to handleActivityResult,
 * which answers that stored Result once with the paths of the copies. register has to run first,
 * since it sets the activity the copies are made with.
 */
package channel

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.channel.PhotoMethodChannel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** 选择文件的 MethodChannel：系统文档选择器选中的文件复制到缓存目录后返回路径。 */
class FilePickerMethodChannel {
    companion object {
        const val CHANNEL = "com.cytetia.youhuoApp/filePicker"
        const val TAG = "FilePickerMethodChannel"
        /**
         * handleActivityResult ignores every other request code, so the host activity should not
         * use this number for any other request.
         */
        const val REQUEST_CODE = 1002

        /** 等待选择器返回的 Flutter 回调 */
        var pendingResult: MethodChannel.Result? = null
        /**
         * Set by register and read when the picked files are copied.
         */
        var activity: Activity? = null

        fun register(flutterEngine: FlutterEngine, activity: Activity) {
            this.activity = activity
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
                .setMethodCallHandler { call, result -> handleCall(activity, call, result) }
            Log.i(TAG, "FilePickerMethodChannel 注册完成")
        }

        private fun handleCall(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
            if (call.method != "pickFiles") {
                result.notImplemented()
                return
            }
            // Stored before launching so handleActivityResult can reply.
            pendingResult = result
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /** 处理文档选择器返回的结果；取消时返回空列表 */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CODE) return
            // With no call waiting, for example after it was already answered, the result is
            // ignored.
            val r = pendingResult ?: return
            // Cleared before replying, so the same Result is never answered twice.
            pendingResult = null
            // A cancelled picker, or a result without data, answers an empty list rather than an
            // error.
            if (resultCode != Activity.RESULT_OK || data == null) {
                r.success(emptyList<String>())
                return
            }
            // A single pick arrives through getData and multiple picks through getClipData.
            val uris = mutableListOf<String>()
            data.data?.let { uris.add(it.toString()) }
            data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri.toString()) }
            // Files that cannot be copied are dropped.
            r.success(uris.mapNotNull { PhotoMethodChannel.Companion.copyUriToCache(activity!!, it) })
        }
    }
}
