/*
 * Hosts the Flutter engine and serves native work over several method channels: reading the device
 * phone number, one-click phone-number login through UMVerifyHelper, Umeng social sharing, and
 * opening WeChat customer-service chats. Flutter calls reach the handle…Channel methods registered
 * in configureFlutterEngine. These methods parse an argument map and reply through
 * MethodChannel.Result, almost always with a map that carries a success flag. One-click login
 * keeps the caller's Result in pendingResult while the auth page is up. Token callbacks, auth-page
 * buttons, the back key and an application-wide lifecycle watcher each answer that Result and
 * clear it. wechatAppId is filled only by a share initialize call that has WeChat credentials, so
 * customer-service requests depend on that call coming first.
 */
package com.cytetia.youhuoandroid

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import channel.ClipboardMethodChannel
import channel.FilePickerMethodChannel
import app.channel.MediaStoreMethodChannel
import app.channel.MinimizeMethodChannel
import channel.NetworkMethodChannel
import app.channel.PhotoMethodChannel
import app.channel.SsoLoginMethodChannel
import com.cytetia.youhuoandroid.config.AuthPageConfig
import com.cytetia.youhuoandroid.config.FullPortPrivacyConfig
import com.ryanheise.audioservice.AudioServiceActivity
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlin.system.exitProcess
import org.json.JSONException
import org.json.JSONObject

/**
 * Flutter host activity whose fields are shared by the channel handlers, the SDK listener
 * callbacks and the back-key overrides; UI work from handlers is posted with runOnUiThread.
 */
class MainActivity: AudioServiceActivity() {
    /**
     * Channel names must match the names used on the Dart side exactly, or calls never reach these
     * handlers.
     */
    private val phoneChannelName = "com.cytetia.youhuoApp/phone"
    private val authChannelName = "com.cytetia.youhuoApp/umengAuth"
    private val shareChannelName = "com.cytetia.youhuoApp/umengShare"
    /**
     * Name of the channel stored in methodChannel; configureFlutterEngine creates it but attaches
     * no handler to it.
     */
    private val loginBridgeChannelName = "auth_page_login_bridge"
    private val customerServiceChannelName = "com.cytetia.youhuoApp/wechatCustomerService"
    /**
     * Bridge channel created in configureFlutterEngine; nothing in this class sends on it or
     * listens to it.
     */
    private var methodChannel: MethodChannel? = null
    /**
     * Listener built by each isOneClickLoginSupported call for the environment check; each call
     * replaces the previous one.
     */
    private var oneClickListener: UMTokenResultListener? = null
    /**
     * Both isOneClickLoginSupported and startOneClickLogin reassign this helper, so quitLoginPage
     * and getVerifyId always act on whichever instance was obtained last.
     */
    private var verifyHelper: UMVerifyHelper? = null
    private var preLoginHelper: UMVerifyHelper? = null
    /**
     * Replaced on every isOneClickLoginSupported and startOneClickLogin call; every path that ends
     * a login calls release() on it.
     */
    private var authPageConfig: AuthPageConfig? = null  // 统一的Config管理
    /**
     * Listener for the current getLoginToken request, rebuilt by each startOneClickLogin so it
     * captures that call's Result.
     */
    private var tokenResultListener: UMTokenResultListener? = null
    /**
     * Result of the pending one-click getPhoneNumber call. Non-null means Flutter is still
     * waiting. Each path that ends the flow answers it and sets it to null, and the back-key logic
     * treats non-null as "login in progress".
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Set true by startOneClickLogin and reset by every path that ends the flow; together with
     * pendingResult it decides whether the back key is intercepted.
     */
    private var authPageShowing = false  // 跟踪授权页是否正在显示，用于处理返回键
    /**
     * Overwritten on each one-click getPhoneNumber call, false when the argument is missing. When
     * true, cancel and back close only the auth page. When false, they end the app.
     */
    var showAuthBackButton = false // Flutter侧是否显示授权页返回按钮（切换账号场景）
    /**
     * Number of live activities matched by isLoginAuthActivityInstance; kept at zero or above by
     * the destroy callback.
     */
    private var loginAuthActivityCount = 0
    /**
     * Guards against registering or unregistering lifecycleCallbacks twice.
     */
    private var lifecycleRegistered = false
    /**
     * Cleared when the environment check reports failure.
     */
    private var oneClickAvailable = true
    /**
     * When true, isOneClickLoginSupported sends an immediate reply containing errorMessage.
     */
    private var oneClickSupported = false
    private var errorMessage: String? = ""
    /**
     * Empty until a share initialize call supplies both a WeChat app id and a secret;
     * customer-service requests are refused while it is empty.
     */
    private var wechatAppId = ""
    /**
     * Public and rewritten on each one-click getPhoneNumber call; each code falls back to an empty
     * string when its argument is missing or not a String.
     */
    var userAgreementCode = ""
    var privacyPolicyCode = ""

    /**
     * Serves the phone channel; the reply is the normalized line number, or null when permission
     * is missing, no number is available, or the lookup throws.
     */
    private fun handlePhoneChannel(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "getPhoneNumber" -> result.success(activity.getPhoneNumber())
            else -> result.notImplemented()
        }
    }

    /**
     * Dispatches one-click login calls. Some branches reply at once. Others reply later on the UI
     * thread or from SDK listener callbacks, so each branch must make sure the Result is
     * eventually answered.
     */
    private fun handleAuthChannel(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "getPhoneNumber" -> {
                // A non-map argument makes args null, so all three fields below take their
                // defaults: empty codes and no back button.
                val args = call.arguments as? Map<*, *>
                activity.userAgreementCode = args?.get("userAgreementCode") as? String ?: ""
                activity.privacyPolicyCode = args?.get("privacyPolicyCode") as? String ?: ""
                activity.showAuthBackButton = args?.get("showAuthBackButton") as? Boolean ?: false
                // No reply is sent here: startOneClickLogin stores result and answers it from the
                // token listener or a cancel path. 5000 is passed through as the getLoginToken
                // timeout.
                activity.runOnUiThread { activity.startOneClickLogin(5000, result) }
            }

            "isOneClickLoginSupported" -> {
                // Only an already-true oneClickSupported produces this immediate reply; otherwise
                // the answer comes from the environment-check listener below.
                if (oneClickSupported) {
                    result.success(
                        mapOf(
                            "success" to oneClickSupported,
                            "message" to errorMessage
                        )
                    )
                }
                Log.e("UMOneKey", "进来了")
                // The environment check replies through this listener. Code 600024 triggers
                // accelerateLoginPage, whose callbacks send success true or false with the vendor
                // string. onTokenFailed replies false with the raw payload.
                oneClickListener = object : UMTokenResultListener {
                    override fun onTokenSuccess(s: String?) {
                        try {
                            Log.e("UMOneKey", "checkEnvAvailable：$s")
                            val uMTokenRet = UMTokenRet.fromJson(s)
                            // Any success code other than 600024 sends no reply from this
                            // listener.
                            if ("600024" == uMTokenRet.code) {
                                // 加速拉起一键登录页
                                verifyHelper?.accelerateLoginPage(5000,
                                    object : UMPreLoginResultListener {
                                        override fun onTokenSuccess(vendor: String?) {
                                            Log.e("UMOneKey", "accelerateLoginPage：$vendor")
                                            // The pre-login listener is released before replying,
                                            // so the helper keeps no reference to this callback.
                                            verifyHelper!!.releasePreLoginResultListener()
                                            result.success(
                                                mapOf(
                                                    "success" to true,
                                                    "message" to vendor.toString()
                                                )
                                            )
                                        }

                                        override fun onTokenFailed(
                                            vendor: String?,
                                            ret: String?
                                        ) {
                                            Log.e("UMOneKey", "accelerateLoginPage_Failed：$vendor")
                                            verifyHelper!!.releasePreLoginResultListener()
                                            result.success(
                                                mapOf(
                                                    "success" to false,
                                                    "message" to vendor.toString()
                                                )
                                            )
                                        }
                                    })
                            }
                        } catch (e: Exception) {
                            // A payload that fails to parse is only printed; no reply is sent from
                            // this path.
                            e.printStackTrace()
                        }
                    }

                    override fun onTokenFailed(s: String?) {
                        // Failure of the environment check is recorded before the caller is told.
                        oneClickAvailable = false
                        Log.e("isOneClickLoginSupported", "checkEnvAvailable：$s")
                        result.success(
                            mapOf(
                                "success" to false,
                                "message" to s.toString()
                            )
                        )
                    }

                }
                // The helper is bound to this listener first; checkEnvAvailable then reports back
                // to it.
                verifyHelper = UMVerifyHelper.getInstance(activity, oneClickListener)
                verifyHelper?.checkEnvAvailable(1)
                // 创建统一的Config实例
                activity.authPageConfig =
                    FullPortPrivacyConfig(activity.getActivity(), verifyHelper)
            }

            "showPrivacyWebView" -> {
                // 显示隐私协议网页
                try {
                    // title falls back to a default heading when it is missing; url has no
                    // fallback and is checked next.
                    val args = call.arguments as? Map<*, *>
                    val url = args?.get("url") as? String ?: ""
                    val title = args?.get("title") as? String ?: "协议详情"

                    // An empty URL is rejected with a channel error code before any UI is built.
                    if (url.isEmpty()) {
                        result.error("INVALID_URL", "URL 不能为空", null)
                        return
                    }

                    // 在主线程中显示 WebView
                    activity.runOnUiThread {
                        // The dialog is shown first and the caller is answered with null
                        // afterwards, both on the UI thread.
                        activity.showPrivacyWebView(url, title)
                        result.success(null)
                    }
                } catch (e: Exception) {
                    // Only argument parsing is covered here, because the posted block runs later,
                    // outside this try.
                    e.printStackTrace()
                    result.error("ERROR", "显示隐私协议失败: ${e.message}", null)
                }
            }

            "prefetchPhoneNumber" -> {
                // 预取号：不做处理
            }

            "dismissAuthView" -> {
                // 关闭授权页
                activity.runOnUiThread {
                    // Errors from quitting or releasing are logged and the caller is still
                    // answered with null, so Flutter does not wait forever; pendingResult is
                    // neither answered nor cleared on this path.
                    try {
                        verifyHelper?.quitLoginPage()
                        authPageConfig?.release()
                        authPageShowing = false
                    } catch (e: Exception) {
                        Log.e("MainActivity", "dismissAuthView 关闭授权页失败", e)
                    }
                    result.success(null)
                }
            }

            "exitApp" -> {
                Log.e("MainActivity", "收到 Flutter 退出应用请求，执行真退出")
                // The reply is sent before finishAndKillApp because the process ends inside that
                // call.
                result.success(null)
                activity.finishAndKillApp("method_channel_exitApp")
            }
            "cleanup" -> {
                // 清理
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Dispatches share calls. Problems are reported as success maps with success false, and only
     * unknown methods get notImplemented. Share calls are answered later by the listener from
     * createShareListener.
     */
    private fun handleShareChannel(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // initialize 的参数含 AppSecret/AppKey，不写入日志
        val loggedArguments = if (call.method == "initialize") "<hidden>" else call.arguments
        // Arguments of initialize are replaced by "<hidden>" in this log line; all other methods
        // log their full arguments.
        Log.e("UmengShare", "收到友盟分享方法调用: method=${call.method}, arguments=$loggedArguments")
        when (call.method) {
            "initialize" -> {
                Log.e("UmengShare", "开始执行 initialize 方法")
                try {
                    val args = call.arguments as? Map<*, *>
                    Log.e("UmengShare", "接收到的参数: ${args?.keys}")
                    // Each key falls back to an empty string, so a missing key and an empty value
                    // are treated alike.
                    val umengAppKey = args?.get("umengAppKey") as? String ?: ""
                    val wxAppId = args?.get("wechatAppId") as? String ?: ""
                    val wxAppSecret = args?.get("wechatAppSecret") as? String ?: ""
                    val qqAppId = args?.get("qqAppId") as? String ?: ""
                    val qqAppKey = args?.get("qqAppKey") as? String ?: ""
                    Log.e(
                        "UmengShare",
                        "解析后的参数 - umengAppKey: " +
                            (if (umengAppKey.isNotEmpty()) "已设置" else "为空") + ", wechatAppId: " +
                            (if (wxAppId.isNotEmpty()) "已设置" else "为空") + ", qqAppId: " +
                            (if (qqAppId.isNotEmpty()) "已设置" else "为空")
                    )
                    // The Umeng AppKey is the only required value; WeChat and QQ are each
                    // configured only when both of their values are present.
                    if (umengAppKey.isEmpty()) {
                        Log.e("UmengShare", "Umeng AppKey 为空")
                        result.success(
                            mapOf("success" to false, "message" to "Umeng AppKey is empty")
                        )
                        return
                    }
                    UMConfigure.setLogEnabled(true)
                    Log.e("UmengShare", "开始调用 UMConfigure.init")
                    // Umeng is initialized before any platform is configured.
                    UMConfigure.init(activity, umengAppKey, null, UMConfigure.DEVICE_TYPE_PHONE, null)
                    Log.e("UmengShare", "UMConfigure.init 调用完成")
                    // wechatAppId is stored only here, so customer-service calls fail until an
                    // initialize call includes both WeChat values.
                    if (wxAppId.isNotEmpty() && wxAppSecret.isNotEmpty()) {
                        Log.e("UmengShare", "配置微信平台")
                        PlatformConfig.setWeixin(wxAppId, wxAppSecret)
                        // The provider authority is the package name plus ".fileprovider", for
                        // example "<package>.fileprovider", so any FileProvider meant to serve
                        // shared files must use that authority.
                        PlatformConfig.setWXFileProvider(activity.packageName + ".fileprovider")
                        activity.wechatAppId = wxAppId
                    }
                    // QQ needs both the app id and the app key, and uses the same provider
                    // authority rule as WeChat.
                    if (qqAppId.isNotEmpty() && qqAppKey.isNotEmpty()) {
                        Log.e("UmengShare", "配置QQ平台")
                        PlatformConfig.setQQZone(qqAppId, qqAppKey)
                        PlatformConfig.setQQFileProvider(activity.packageName + ".fileprovider")
                    }
                    Log.e("UmengShare", "初始化完成，返回成功")
                    result.success(
                        mapOf("success" to true, "message" to "初始化成功android")
                    )
                } catch (e: Exception) {
                    Log.e("UmengShare", "initialize 方法执行异常", e)
                    e.printStackTrace()
                    // Exceptions become a success map with success false and the exception
                    // message, not a channel error.
                    result.success(
                        mapOf("success" to false, "message" to "初始化失败: ${e.message}")
                    )
                }
            }

            "isPlatformInstalled" -> {
                Log.e("UmengShare", "开始检查平台安装状态")
                try {
                    val args = call.arguments as? Map<*, *>
                    Log.e("UmengShare", "接收到的参数: $args")
                    val platform = args?.get("platform") as? String ?: ""
                    Log.e("UmengShare", "平台名称: $platform")
                    // getShareMedia returns null for any name outside its four known platforms,
                    // which is reported as "not installed" rather than as an error.
                    val media = activity.getShareMedia(platform)
                    Log.e("UmengShare", "转换后的 SHARE_MEDIA: $media")
                    if (media == null) {
                        Log.e("UmengShare", "不支持的平台: $platform")
                        result.success(false)
                        return
                    }
                    // The installed check asks UMShareAPI about the mapped platform and returns a
                    // plain Boolean, not a map.
                    val installed = UMShareAPI.get(activity).isInstall(activity, media)
                    Log.e("UmengShare", "平台安装状态检查完成: $installed (平台: $platform)")
                    result.success(installed)
                } catch (e: Exception) {
                    Log.e("UmengShare", "检查平台安装状态时发生异常", e)
                    e.printStackTrace()
                    result.success(false)
                }
            }

            "shareText" -> {
                // text may be empty because it falls back to an empty string; only the platform is
                // validated here.
                try {
                    val args = call.arguments as? Map<*, *>
                    val platform = args?.get("platform") as? String ?: ""
                    val text = args?.get("text") as? String ?: ""
                    val media = activity.getShareMedia(platform)
                    if (media == null) {
                        result.success(
                            mapOf("success" to false, "error" to "不支持的分享平台")
                        )
                        return
                    }
                    // The share runs on the UI thread, and the listener from createShareListener
                    // answers the Result when sharing ends.
                    activity.runOnUiThread {
                        ShareAction(activity).setPlatform(media).withText(text)
                            .setCallback(activity.createShareListener(result)).share()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(
                        mapOf("success" to false, "error" to "分享失败: ${e.message}")
                    )
                }
            }

            "shareImage" -> {
                try {
                    val args = call.arguments as? Map<*, *>
                    val platform = args?.get("platform") as? String ?: ""
                    var imagePath = args?.get("imagePath") as? String ?: ""
                    // title / description 读取后未使用
                    args?.get("title")
                    args?.get("description")
                    // title and description are not used by this method; only the platform and the
                    // image path matter.
                    Log.e("UmengShare", "分享图片 - platform: $platform, imagePath: $imagePath")
                    val media = activity.getShareMedia(platform)
                    if (media == null) {
                        result.success(
                            mapOf("success" to false, "error" to "不支持的分享平台")
                        )
                        return
                    }
                    if (imagePath.isEmpty()) {
                        result.success(
                            mapOf("success" to false, "error" to "图片路径不能为空")
                        )
                        return
                    }
                    if (imagePath.startsWith("file://")) {
                        imagePath = imagePath.substring(7)
                    }
                    val file = File(imagePath)
                    // The file is checked before the share is posted, so a missing or unreadable
                    // file is answered directly without any UI work.
                    if (!file.exists()) {
                        Log.e("UmengShare", "图片文件不存在: $imagePath")
                        result.success(
                            mapOf("success" to false, "error" to "图片文件不存在: $imagePath")
                        )
                        return
                    }
                    if (!file.canRead()) {
                        Log.e("UmengShare", "图片文件无法读取: $imagePath")
                        result.success(
                            mapOf("success" to false, "error" to "图片文件无法读取")
                        )
                        return
                    }
                    Log.e("UmengShare", "图片文件存在且可读，大小: ${file.length()} bytes")
                    // If UMImage or share throws inside the posted block, this inner catch answers
                    // the Result; otherwise the share listener answers it.
                    activity.runOnUiThread {
                        try {
                            val image = UMImage(activity, file)
                            ShareAction(activity).setPlatform(media).withMedia(image)
                                .setCallback(activity.createShareListener(result)).share()
                            Log.e("UmengShare", "分享图片调用成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("UmengShare", "分享图片异常: ${e.message}")
                            Log.e("UmengShare", "异常堆栈: ${e.stackTraceToString()}")
                            result.success(
                                mapOf("success" to false, "error" to "分享失败: ${e.message}")
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("UmengShare", "分享图片处理异常: ${e.message}")
                    result.success(
                        mapOf("success" to false, "error" to "分享失败: ${e.message}")
                    )
                }
            }

            "shareWebPage" -> {
                // url and title are required; description and thumbImage are optional and may be
                // null.
                try {
                    val args = call.arguments as? Map<*, *>
                    val platform = args?.get("platform") as? String ?: ""
                    val url = args?.get("url") as? String ?: ""
                    val title = args?.get("title") as? String ?: ""
                    val description = args?.get("description") as? String
                    val thumbImage = args?.get("thumbImage") as? String
                    val media = activity.getShareMedia(platform)
                    if (media == null) {
                        result.success(
                            mapOf("success" to false, "error" to "不支持的分享平台")
                        )
                        return
                    }
                    // A missing or empty url or title is rejected before any UMWeb is built.
                    if (url.isEmpty() || title.isEmpty()) {
                        result.success(
                            mapOf("success" to false, "error" to "URL和标题不能为空")
                        )
                        return
                    }
                    // The whole UMWeb is built on the UI thread; an exception in this block is not
                    // caught by the outer try.
                    activity.runOnUiThread {
                        val web = UMWeb(url)
                        web.setTitle(title)
                        if (description != null) {
                            web.setDescription(description)
                        }
                        if (thumbImage != null && thumbImage.isNotEmpty()) {
                            if (thumbImage.startsWith("/") || thumbImage.startsWith("file://")) {
                                web.setThumb(UMImage(activity, File(thumbImage.removePrefix("file://"))))
                            } else if (thumbImage.startsWith("http://") || thumbImage.startsWith("https://")) {
                                web.setThumb(UMImage(activity, thumbImage))
                            }
                        }
                        // The share listener answers the Result once sharing finishes, fails or is
                        // cancelled.
                        ShareAction(activity).setPlatform(media).withMedia(web)
                            .setCallback(activity.createShareListener(result)).share()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(
                        mapOf("success" to false, "error" to "分享失败: ${e.message}")
                    )
                }
            }

            "shareVideo" -> {
                try {
                    val args = call.arguments as? Map<*, *>
                    val platform = args?.get("platform") as? String ?: ""
                    var videoPath = args?.get("videoPath") as? String ?: ""
                    val title = args?.get("title") as? String ?: ""
                    val description = args?.get("description") as? String
                    var thumbImage = args?.get("thumbImage") as? String
                    Log.e("UmengShare", "分享视频 - platform: $platform, videoPath: $videoPath")
                    val media = activity.getShareMedia(platform)
                    if (media == null) {
                        result.success(
                            mapOf("success" to false, "error" to "不支持的分享平台")
                        )
                        return
                    }
                    // Both the video path and the title are required; description and thumbImage
                    // are optional.
                    if (videoPath.isEmpty() || title.isEmpty()) {
                        result.success(
                            mapOf("success" to false, "error" to "视频路径和标题不能为空")
                        )
                        return
                    }
                    if (videoPath.startsWith("file://")) {
                        videoPath = videoPath.substring(7)
                    }
                    if (thumbImage != null && thumbImage.startsWith("file://")) {
                        thumbImage = thumbImage.substring(7)
                    }
                    val file = File(videoPath)
                    // A zero-length file is rejected together with a missing one, so an empty
                    // video never reaches the share SDK.
                    if (!file.exists() || file.length() <= 0L) {
                        Log.e("UmengShare", "视频文件不存在或为空: $videoPath")
                        result.success(
                            mapOf("success" to false, "error" to "视频文件不存在或为空")
                        )
                        return
                    }
                    // Read access is checked separately so the error message can tell an
                    // unreadable file apart from a missing one.
                    if (!file.canRead()) {
                        Log.e("UmengShare", "视频文件无法读取: $videoPath")
                        result.success(
                            mapOf("success" to false, "error" to "视频文件无法读取")
                        )
                        return
                    }
                    activity.runOnUiThread {
                        try {
                            val video = UMVideo(file)
                            video.setTitle(title)
                            // A blank description is skipped, not set.
                            description?.takeIf { !it.isBlank() }?.let { video.setDescription(it) }
                            // Network thumbnails are used as-is. A local thumbnail is attached
                            // only if the file exists and can be read, so a bad path drops the
                            // thumbnail but still shares the video.
                            thumbImage?.takeIf { !it.isBlank() }?.let { thumb ->
                                // 网络地址直接使用，本地路径需可读
                                val image = if (thumb.startsWith("http://") || thumb.startsWith("https://")) {
                                    UMImage(activity, thumb)
                                } else {
                                    File(thumb).takeIf { it.exists() && it.canRead() }
                                        ?.let { UMImage(activity, it) }
                                }
                                if (image != null) {
                                    video.setThumb(image)
                                }
                            }
                            // The share listener answers the Result, unless building the UMVideo
                            // throws, in which case the catch below answers it.
                            ShareAction(activity).setPlatform(media).withMedia(video)
                                .setCallback(activity.createShareListener(result)).share()
                            Log.e("UmengShare", "分享视频调用成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("UmengShare", "分享视频异常: ${e.message}")
                            result.success(
                                mapOf("success" to false, "error" to "分享失败: ${e.message}")
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("UmengShare", "分享视频处理异常: ${e.message}")
                    result.success(
                        mapOf("success" to false, "error" to "分享失败: ${e.message}")
                    )
                }
            }

            else -> {
                // Unknown share methods are logged and answered with notImplemented.
                Log.e("UmengShare", "未实现的方法: ${call.method}")
                result.notImplemented()
            }
        }
    }

    /**
     * Serves the customer-service channel. Each precondition failure is answered as a success map
     * with success false, and the checks stop at the first one that fails.
     */
    private fun handleCustomerServiceChannel(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        Log.d("WeChatCustomerService", "收到微信客服方法调用: method=${call.method}")
        when (call.method) {
            "openWeChatCustomerService" -> {
                try {
                    val args = call.arguments as? Map<*, *>
                    // url is required, but corpId may be absent and is then passed to the request
                    // as null.
                    val url = args?.get("url") as? String ?: ""
                    val corpId = args?.get("corpId") as? String

                    Log.d("WeChatCustomerService", "客服URL: $url, 企业ID: ${corpId ?: "未提供"}")

                    // 验证 URL 不为空
                    if (url.isEmpty()) {
                        // An empty URL is answered before any install or SDK check runs.
                        result.success(
                            mapOf("success" to false, "error" to "客服URL不能为空")
                        )
                        return
                    }

                    // 检查微信是否已安装
                    if (!activity.isWeChatInstalled()) {
                        // This first install check looks up the app's package through
                        // PackageManager.
                        result.success(
                            mapOf("success" to false, "error" to "未安装微信")
                        )
                        return
                    }

                    // 检查微信 AppID 是否已配置
                    if (activity.wechatAppId.isEmpty()) {
                        // Without an app id from share initialize, no WeChat API object can be
                        // created, so the call stops here.
                        result.success(
                            mapOf(
                                "success" to false,
                                "error" to "微信 SDK 未正确初始化，请确保应用已正确配置微信"
                            )
                        )
                        return
                    }

                    // 创建微信 API
                    val wxApi = WXAPIFactory.createWXAPI(
                        activity,
                        activity.wechatAppId,
                        true
                    )

                    // 检查微信是否安装
                    if (!wxApi.isWXAppInstalled) {
                        // A second install check is made through the WeChat SDK object itself,
                        // after the PackageManager lookup has already passed.
                        result.success(
                            mapOf("success" to false, "error" to "未安装微信")
                        )
                        return
                    }

                    // 创建客服聊天请求
                    val req = WXOpenCustomerServiceChat.Req()
                    // Both values are copied into the request unchanged.
                    req.corpId = corpId
                    req.url = url

                    // 发送请求
                    val sendSuccess = wxApi.sendReq(req)

                    // The reply depends only on sendReq's return value; nothing here waits for any
                    // answer from WeChat afterwards.
                    if (sendSuccess) {
                        Log.d("WeChatCustomerService", "微信客服请求发送成功")
                        result.success(
                            mapOf("success" to true, "message" to "请求已发送")
                        )
                    } else {
                        Log.e("WeChatCustomerService", "微信客服请求发送失败")
                        result.success(
                            mapOf("success" to false, "error" to "发送请求失败")
                        )
                    }

                } catch (e: Exception) {
                    Log.e("WeChatCustomerService", "处理微信客服请求异常", e)
                    result.success(
                        mapOf("success" to false, "error" to "处理请求失败: ${e.message}")
                    )
                }
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Builds a new listener for each share, bound to that call's Result. onStart sends nothing,
     * and onResult, onError and onCancel each send one map.
     */
    private fun createShareListener(result: MethodChannel.Result): UMShareListener =
        object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onResult(platform: SHARE_MEDIA) {
                result.success(mapOf("success" to true, "message" to "分享成功"))
            }

            override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
                // A null or blank message falls back to the throwable's toString(). A non-empty
                // cause message is appended, so "fail" with cause "timeout" gives "fail (原因:
                // timeout)".
                val message = throwable.message?.takeIf { !it.isBlank() } ?: throwable.toString()
                val causeMessage = throwable.cause?.message ?: ""
                val errorText = if (causeMessage.isNotEmpty()) {
                    "$message (原因: $causeMessage)"
                } else {
                    message
                }
                Log.e("UmengShare", "分享失败 - 平台: $platform, 错误: $errorText")
                Log.e("UmengShare", "错误堆栈: ${throwable.stackTraceToString()}")
                // Messages containing 25105 or the authorization text only add diagnostic log
                // lines; the reply to Flutter is the same as for any other error.
                if (message.contains("25105") || message.contains("应用未正确授权")) {
                    Log.e("UmengShare", "⚠️ QQ授权错误25105，可能原因：")
                    Log.e("UmengShare", "1. 应用未通过QQ开放平台审核")
                    Log.e("UmengShare", "2. 应用签名与QQ开放平台注册的不一致")
                    Log.e("UmengShare", "3. 包名与QQ开放平台注册的不一致")
                    Log.e("UmengShare", "4. AppId或AppKey配置错误")
                }
                result.success(mapOf("success" to false, "error" to errorText))
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                result.success(mapOf("success" to false, "error" to "用户取消分享"))
            }
        }

    /** 平台名称转换为 SHARE_MEDIA，不支持的平台返回 null */
    private fun getShareMedia(platform: String): SHARE_MEDIA? {
        // Only these four names are supported; any other name, including an empty string, maps to
        // null.
        return when (platform) {
            "wechatSession" -> SHARE_MEDIA.WEIXIN
            "wechatTimeline" -> SHARE_MEDIA.WEIXIN_CIRCLE
            "qq" -> SHARE_MEDIA.QQ
            "qzone" -> SHARE_MEDIA.QZONE
            else -> null
        }
    }

    /**
     * Checks for the WeChat package by name; NameNotFoundException means it is not installed and
     * returns false.
     */
    private fun isWeChatInstalled(): Boolean {
        return try {
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Ends the app in three steps: finishAffinity closes this task's activities, killProcess ends
     * this process, and exitProcess(0) is the final fallback. A failure in either of the first two
     * steps is only logged.
     */
    private fun finishAndKillApp(reason: String) {
        Log.e("MainActivity", "finishAndKillApp reason=$reason")
        try {
            finishAffinity()
        } catch (e: Exception) {
            Log.w("MainActivity", "finishAffinity failed: ${e.message}")
        }
        try {
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            Log.w("MainActivity", "killProcess failed: ${e.message}")
        }
        exitProcess(0)
    }

    /**
     * Registers with the Application, so the callbacks also see activities that this activity does
     * not start.
     */
    private fun registerLifecycleCallbacks() {
        if (lifecycleRegistered) return
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        lifecycleRegistered = true
    }

    /**
     * Unregister errors are logged, and the flag is reset even if unregistering throws.
     */
    private fun unregisterLifecycleCallbacks() {
        if (!lifecycleRegistered) return
        try {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        } catch (e: Exception) {
            Log.w("MainActivity", "unregisterAuthPageLifecycleCallbacks: ${e.message}")
        }
        lifecycleRegistered = false
    }

    /**
     * Watches every activity in the application but acts only on those matched by
     * isLoginAuthActivityInstance. It counts their creation and destruction to notice when the
     * auth page disappears while Flutter is still waiting.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?,
        ) {
            // Only matched activities are counted; all other activities pass through untouched.
            if (isLoginAuthActivityInstance(activity)) {
                loginAuthActivityCount++
                Log.e("MainActivity", "LoginAuthActivity created count=$loginAuthActivityCount")
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle,
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (isLoginAuthActivityInstance(activity)) {
                // coerceAtLeast keeps the count from going negative when a destroy arrives without
                // a recorded create, for example for a page created before registration.
                loginAuthActivityCount = (loginAuthActivityCount - 1).coerceAtLeast(0)
                Log.e(
                    "MainActivity",
                    "LoginAuthActivity destroyed count=$loginAuthActivityCount pendingResult=${pendingResult != null}"
                )
                // 授权页已全部销毁但 Result 仍挂起时，解除登录流程
                if (loginAuthActivityCount == 0 && pendingResult != null) {
                    // Posted to the UI thread. The flow is released with dismiss set and no exit,
                    // so Flutter is answered even if the page closed by some route that no button
                    // or key handler saw.
                    runOnUiThread { logAndCancelOneClickLoginOnOrphanTeardown() }
                }
            }
        }
    }

    /** 授权页销毁后释放仍挂起的 Result，不杀进程 */
    private fun logAndCancelOneClickLoginOnOrphanTeardown() {
        // Checked again because the post runs later, and another path may already have answered
        // the Result.
        if (pendingResult == null) return
        Log.e("MainActivity", "授权页已销毁且 Result 仍挂起，按后台中断解除（不杀进程）")
        cancelOneClickLoginFlow(
            reason = "用户退出登录",
            dismiss = true,
            exitApp = false,
            backToSettings = false
        )
    }

    /**
     * Matching is by class-name substring, so any activity whose class name contains
     * "LoginAuthActivity" or "gatewayauth" counts as an auth page.
     */
    private fun isLoginAuthActivityInstance(activity: Activity): Boolean {
        val className = activity.javaClass.name
        return className.contains("LoginAuthActivity") ||
                className.contains("gatewayauth")
    }

    /**
     * Used together with authPageShowing to decide whether the back key belongs to the login flow.
     */
    fun hasPendingResult(): Boolean = pendingResult != null

    fun isSwitchAccountScene(): Boolean = showAuthBackButton

    /**
     * Common ending for one-click login. It first answers pendingResult with all flags, then
     * clears pendingResult and authPageShowing, releases the config, and quits the page. It kills
     * the process only when exitApp is set.
     */
    private fun cancelOneClickLoginFlow(
        reason: String,
        switched: Boolean = false,
        dismiss: Boolean = false,
        exitApp: Boolean = false,
        backToSettings: Boolean = false
    ) {
        Log.e(
            "MainActivity",
            "cancelOneClickLoginFlow reason=$reason switched=$switched dismiss=$dismiss exitApp=$exitApp backToSettings=$backToSettings"
        )
        // The safe call means a second cancel after the Result has been answered sends nothing and
        // only repeats the cleanup.
        pendingResult?.success(
            mapOf(
                "success" to false,
                "token" to "",
                "error" to reason,
                "switched" to switched,
                "dismiss" to dismiss,
                "exitApp" to exitApp,
                "backToSettings" to backToSettings
            )
        )
        pendingResult = null
        authPageShowing = false
        authPageConfig?.release()
        verifyHelper?.quitLoginPage()
        // Runs after the reply is sent, so Flutter gets the answer before the process ends.
        if (exitApp) {
            finishAndKillApp("one_click_cancel_exitApp")
        }
    }

    /** 与 Flutter 返回按钮一致：用户取消当前登录流程但不退出应用 */
    fun onUserExitLogin() {
        Log.e("MainActivity", "用户点击了退出登录")
        // Ends the flow with dismiss and backToSettings set and no exit, so Flutter stays alive
        // and can act on those flags.
        cancelOneClickLoginFlow(
            reason = "用户退出登录",
            dismiss = true,
            exitApp = false,
            backToSettings = true
        )
    }

    /**
     * Handles the switch-login-method button. In account-switch mode it only closes the page;
     * otherwise it answers with switched set to true, then releases the config, quits the page and
     * clears authPageShowing.
     */
    fun onSwitchLoginMethod() {
        Log.e("MainActivity", "用户点击了切换登录方式按钮")
        if (showAuthBackButton) {
            Log.e("MainActivity", "切换账号场景点击切换登录方式，仅关闭授权页")
            cancelOneClickLoginFlow(
                reason = "用户退出登录",
                dismiss = true,
                exitApp = false,
                backToSettings = false
            )
            return
        }
        // This reply carries only success, token, error and switched; unlike
        // cancelOneClickLoginFlow, it sends no dismiss, exitApp or backToSettings keys.
        pendingResult?.success(
            mapOf(
                "success" to false,
                "token" to "",
                "error" to "用户切换登录方式",
                "switched" to true
            )
        )
        authPageConfig!!.release()
        verifyHelper!!.quitLoginPage()
        pendingResult = null
        authPageShowing = false
    }

    /** 授权页内 SSO 登录按钮：返回 youhuoSso 标记并关闭授权页 */
    fun onYouhuoLogin() {
        Log.e("MainActivity", "用户点击了授权页又火登录按钮")
        // Answers with the youhuoSso marker before any teardown, so Flutter receives the reply
        // even if releasing or quitting fails.
        pendingResult?.success(
            mapOf(
                "success" to false,
                "token" to "",
                "error" to "又火登录",
                "youhuoSso" to true
            )
        )
        pendingResult = null
        authPageShowing = false
        // Release and quit each have their own try, so a failure in one does not skip the other.
        try {
            authPageConfig?.release()
        } catch (e: Exception) {
            Log.w("MainActivity", "onYouhuoLoginFromAuthPage release: ${e.message}")
        }
        try {
            verifyHelper?.quitLoginPage()
        } catch (e: Exception) {
            Log.w("MainActivity", "onYouhuoLoginFromAuthPage quitLoginPage: ${e.message}")
        }
    }

    /**
     * In account-switch mode the back key acts like the back button, returning to settings. On
     * first login it ends the flow and exits the app.
     */
    fun onBackKeyPressed() {
        if (showAuthBackButton) {
            Log.e("MainActivity", "切换账号场景物理返回键，行为与返回按钮一致")
            onUserExitLogin()
        } else {
            Log.e("MainActivity", "首次登录场景物理返回键，关闭授权页并退出应用")
            cancelOneClickLoginFlow(
                reason = "用户取消登录",
                dismiss = true,
                exitApp = true,
                backToSettings = false
            )
        }
    }

    // 空实现
    fun noOp() {

    }

    /** 授权页弹出前：状态栏透明，状态栏使用浅色外观 */
    private fun prepareOneClickAuthWindow() {
        // Makes the status bar transparent with a light appearance (dark icons) before the auth
        // page opens; any failure is logged and does not stop the login.
        try {
            @Suppress("DEPRECATION")
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        } catch (e: Exception) {
            Log.w("MainActivity", "prepareOneClickAuthWindow failed", e)
        }
    }

    /**
     * Stores result in pendingResult, marks the page as showing, builds a fresh listener and
     * helper, configures the auth page, and then requests a login token. From there the listener
     * or a cancel path answers result.
     */
    fun startOneClickLogin(timeout: Int, result: MethodChannel.Result) {
        // 授权页弹出前：状态栏透明
        prepareOneClickAuthWindow()

        // 保存方法调用结果
        pendingResult = result

        // 标记授权页正在显示
        authPageShowing = true

        // Captured by the listener and the background thread, which need the activity as a
        // Context.
        val activity = this
        tokenResultListener = object : UMTokenResultListener {
            override fun onTokenSuccess(data: String?) {
                try {
                    val tokenRet = UMTokenRet.fromJson(data)
                    // 600001：唤起授权页成功
                    if ("600001" == tokenRet.code) {
                        // Code 600001 is only logged; the Result stays pending until a token
                        // arrives or the flow is cancelled.
                        Log.i("getLoginToken", "唤起授权页成功：$data")
                    }
                    // 600000：获取 token 成功
                    if ("600000" == tokenRet.code) {
                        // The token is sent through the captured result rather than pendingResult.
                        // pendingResult is then cleared, so later cancel paths find nothing left
                        // to answer.
                        Log.i("getLoginToken", "获取token成功")
                        // 成功获取token，返回给Flutter
                        result.success(
                            mapOf(
                                "success" to true,
                                "token" to tokenRet.token
                            )
                        )
                        // 关闭授权页
                        verifyHelper?.quitLoginPage()
                        // 释放Config对象
                        authPageConfig?.release()
                        // 清理回调
                        pendingResult = null
                        authPageShowing = false
                        val token = tokenRet.token
                        // A background thread collects the token, the app key from UMUtils and the
                        // helper's verifyId into a JSONObject; a JSONException just ends the
                        // thread.
                        Thread {
                            // 组装 token、appkey 和 verifyId
                            val json = JSONObject()
                            try {
                                json.putOpt("token", token)
                                json.putOpt("appkey", UMUtils.getAppkey(activity))
                                json.putOpt("verifyId", verifyHelper!!.getVerifyId(activity))
                            } catch (e: JSONException) {
                                return@Thread
                            }
                        }.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Handles login failures. User cancel (code 700000) follows the same mode rules as the
            // back key; every other failure reports the raw payload to Flutter and closes the
            // page.
            override fun onTokenFailed(data: String?) {
                // 检查是否是用户主动取消
                val tokenRet = try {
                    // An unparseable payload gives a null tokenRet, which is handled as a
                    // non-cancel error below.
                    UMTokenRet.fromJson(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // 700000：用户取消
                if (tokenRet?.code == "700000") {
                    // A cancel that arrives after the Result was already answered only clears
                    // authPageShowing, so the app is not exited a second time.
                    if (pendingResult == null) {
                        Log.w("getLoginToken", "忽略重复 USER_CANCEL（Result 已交还）")
                        authPageShowing = false
                        return
                    }
                    // Same split as onBackKeyPressed: account-switch mode goes back to settings,
                    // first login exits the app.
                    if (showAuthBackButton) {
                        Log.e("getLoginToken", "切换账号场景命中用户取消，行为与返回按钮一致")
                        onUserExitLogin()
                    } else {
                        Log.e("getLoginToken", "系统返回/授权页取消命中首登场景，直接退出应用")
                        cancelOneClickLoginFlow(
                            reason = "用户退出登录",
                            dismiss = true,
                            exitApp = true,
                            backToSettings = false
                        )
                    }
                } else {
                    // 其他错误，返回给Flutter
                    // A Result already answered by teardown or a button path gets no second reply.
                    if (pendingResult != null) result.success(
                        mapOf(
                            "success" to false,
                            "token" to "",
                            "error" to (data ?: "获取token失败")
                        )
                    )
                    // 清理回调
                    pendingResult = null
                    // For non-cancel errors, the raw payload is passed as the error and the state
                    // is cleared before the toast is shown and the page is closed.
                    authPageShowing = false
                    // 关闭授权页
                    Toast.makeText(
                        applicationContext,
                        "一键登录失败切换到其他登录方式",
                        Toast.LENGTH_SHORT
                    ).show()
                    verifyHelper!!.quitLoginPage()
                    authPageConfig!!.release()
                }
            }
        }

        // Uses applicationContext with the new listener, so verifyHelper now reports to this
        // call's callbacks.
        verifyHelper = UMVerifyHelper.getInstance(applicationContext, tokenResultListener)

        // 移除默认的授权页配置（如果有）
        verifyHelper?.removeAuthRegisterXmlConfig()
        // Removes any XML and view configs registered earlier, so the new config below starts from
        // a clean page.
        verifyHelper?.removeAuthRegisterViewConfig()

        // 创建统一的Config实例
        authPageConfig = FullPortPrivacyConfig(activity, verifyHelper)
        // The auth page must be configured before getLoginToken, which opens it.
        authPageConfig!!.configAuthPage()

        // Returns at once; the outcome arrives later through tokenResultListener.
        verifyHelper!!.getLoginToken(activity, timeout)
    }

    /**
     * 显示隐私协议网页弹窗
     */
    private fun showPrivacyWebView(url: String, title: String) {
        // JavaScript is enabled because the page is restyled with evaluateJavascript once it
        // finishes loading.
        val webView = WebView(this).apply {
            setBackgroundColor(android.graphics.Color.BLACK)
            settings.apply {
                setJavaScriptEnabled(true)
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The style element is found by its id and reused, so repeated onPageFinished
                    // calls do not stack duplicate styles; the script forces a black background,
                    // white text and light-blue links.
                    view?.evaluateJavascript(
                        """
                        (function() {
                          var styleId = 'youhuo-privacy-dark-theme';
                          var style = document.getElementById(styleId);
                          if (!style) {
                            style = document.createElement('style');
                            style.id = styleId;
                            (document.head || document.documentElement).appendChild(style);
                          }
                          style.textContent = 'html,body{background:#000!important;color:#fff!important;}' +
                            'body *{color:#fff!important;}a,a *{color:#8EC8FF!important;}';
                          document.documentElement.style.backgroundColor = '#000';
                          if (document.body) {
                            document.body.style.backgroundColor = '#000';
                            document.body.style.color = '#fff';
                          }
                        })();
                        """.trimIndent(),
                        null,
                    )
                }
            }
            loadUrl(url)
        }

        // The container and the WebView both fill the parent, so the page takes all the space the
        // dialog gives it.
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(android.graphics.Color.BLACK)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            webView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            addView(webView)
        }

        // The close button only dismisses the dialog; the caller was already answered when it was
        // shown.
        val dialog = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle(title)
            .setView(container)
            .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
            .create()

        // The positive button exists only after the dialog is shown, so its color is set in the
        // show listener.
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawableResource(android.R.color.black)
            val closeButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            closeButton?.setTextColor(android.graphics.Color.WHITE)
        }

        // Requests a full-screen size for the dialog window before showing it.
        dialog.window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog.show()
    }

    /**
     * 获取手机号码
     * 使用 TelephonyManager 的 getLine1Number() 方法获取本机手机号
     *
     * @return 手机号码，如果无法获取则返回 null
     */
    private fun getPhoneNumber(): String? {
        // Returns null when READ_PHONE_STATE is not granted, when the line number is null, or when
        // any call throws.
        return try {
            val telephonyManager =
                getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // 检查 READ_PHONE_STATE 权限
            val hasPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            // The permission is only checked, never requested, so a denied permission yields null
            // without any prompt.
            if (!hasPermission) return null
            // getLine1Number() 已弃用
            telephonyManager.line1Number?.let { normalizePhoneNumber(it) }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 统一手机号格式：去掉非数字字符，去掉可能的 86 前缀 */
    private fun normalizePhoneNumber(raw: String): String {
        // Keeps digits only and drops a leading 86 when more than 11 digits remain. For example,
        // "+86 123-4567-8901" becomes "8612345678901" and then "12345678901", while an 11-digit
        // "86123456789" stays unchanged.
        var p = raw.replace(Regex("[^0-9]"), "")
        if (p.startsWith("86") && p.length > 11) p = p.substring(2)
        return p
    }

    /**
     * Registers every channel on the engine's messenger. The handlers capture this activity, so
     * the calls run against the instance that configured the engine.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        Log.e("UmengShare", "MainActivity.configureFlutterEngine 被调用，开始注册 MethodChannel")

        // 创建方法通道（auth_page_login_bridge）
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, loginBridgeChannelName)

        // Held so the handler lambdas pass this activity explicitly to the handle…Channel methods.
        val activity = this

        // 获取手机号码通道
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, phoneChannelName)
            .setMethodCallHandler { call, result ->
                handlePhoneChannel(activity, call, result)
            }

        // 设置友盟一键登录方法通道
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, authChannelName)
            .setMethodCallHandler { call, result ->
                handleAuthChannel(activity, call, result)
            }

        // 友盟分享相关方法通道
        Log.e("UmengShare", "注册友盟分享 MethodChannel: $shareChannelName")
        // The share channel is registered like the others; initialize must be called on it before
        // customer service can work.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, shareChannelName)
            .setMethodCallHandler { call, result ->
                handleShareChannel(activity, call, result)
            }
        Log.e("UmengShare", "友盟分享 MethodChannel 注册完成")

        // 微信客服相关方法通道
        Log.d("WeChatCustomerService", "开始注册微信客服 MethodChannel: $customerServiceChannelName")
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, customerServiceChannelName)
            .setMethodCallHandler { call, result ->
                handleCustomerServiceChannel(activity, call, result)
            }
        Log.d("WeChatCustomerService", "微信客服 MethodChannel 注册完成")

        // 注册其余方法通道
        ClipboardMethodChannel.register(flutterEngine, this)
        // The remaining channels register themselves; only NetworkMethodChannel is given no
        // activity.
        NetworkMethodChannel.register(flutterEngine)
        MediaStoreMethodChannel.Companion.register(flutterEngine, this)
        PhotoMethodChannel.Companion.register(flutterEngine, this)
        FilePickerMethodChannel.register(flutterEngine, this)
        MinimizeMethodChannel.Companion.register(flutterEngine, this)
        SsoLoginMethodChannel.Companion.register(flutterEngine, this)
    }

    /**
     * Registration happens once per instance; the flag prevents a second registration of the same
     * callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerLifecycleCallbacks()
    }

    /** 授权页显示或登录结果挂起时拦截物理返回键 */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Reacts only to ACTION_UP of the back key, so one press triggers one onBackKeyPressed.
        // Returning true consumes the key while a login is showing or pending.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP &&
            (authPageShowing || hasPendingResult())
        ) {
            onBackKeyPressed()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Uses the same condition as dispatchKeyEvent; outside a login flow, normal back
        // navigation applies.
        if (authPageShowing || hasPendingResult()) {
            onBackKeyPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unregisters before super.onDestroy so the application stops calling into this instance.
     */
    override fun onDestroy() {
        unregisterLifecycleCallbacks()
        super.onDestroy()
    }

    /**
     * Forwards each activity result to the photo, share, SSO and file-picker handlers in that
     * order. The resultCode values 1 and 2 are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoMethodChannel.Companion.handleActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        SsoLoginMethodChannel.Companion.handleActivityResult(requestCode, resultCode, data)
        FilePickerMethodChannel.handleActivityResult(requestCode, resultCode, data)

        // The extra named "result" is read only for logging when resultCode is 1.
        if (resultCode == 1) {
            Log.e("unOneKey", "绑定成功")
            Log.e("unOneKey", "手机号" + data?.getStringExtra("result"))
        } else if (resultCode == 2) {
            Log.e("unOneKey", "本机号码校验失败，使用其他校验方式")
        }
    }
}
