package channel

import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.InetAddress
import java.net.NetworkInterface

/** 网络状态 MethodChannel：不依赖 Context，只查看网卡和域名解析。 */
class NetworkMethodChannel {
    companion object {
        const val CHANNEL = "com.cytetia.youhuoApp/network"
        const val TAG = "NetworkMethodChannel"

        fun register(flutterEngine: FlutterEngine) {
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
                .setMethodCallHandler { call, result -> handleCall(call, result) }
            Log.i(TAG, "NetworkMethodChannel 注册完成")
        }

        private fun handleCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                // True when any interface other than loopback is up.
                "isNetworkAvailable" -> result.success(
                    NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp && !it.isLoopback }
                )
                "canResolveHost" -> {
                    val host = call.argument<String>("host")
                    // A missing or blank host answers false without a lookup.
                    if (host.isNullOrBlank()) {
                        result.success(false)
                        return
                    }
                    // The lookup may block, so it runs off the main thread; the reply is posted back to it.
                    Thread {
                        val resolved = try {
                            InetAddress.getAllByName(host).isNotEmpty()
                        } catch (e: Exception) {
                            Log.w(TAG, "域名解析失败: $host", e)
                            false
                        }
                        Handler(Looper.getMainLooper()).post { result.success(resolved) }
                    }.start()
                }
                else -> result.notImplemented()
            }
        }
    }
}
