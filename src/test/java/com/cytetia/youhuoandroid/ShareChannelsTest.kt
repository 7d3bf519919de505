/*
 * Tests the umengShare and wechatCustomerService channels with WeChat present only as Robolectric
 * state. That state is a package carrying the signature the SDK checks, a launcher activity, and a
 * content provider that records the queries it gets. Each test starts its own harness and calls
 * installWeChat where WeChat should exist. Answers are read as maps with success or error keys. A
 * call to initialize with keys comes before the shares and customer-service requests that are
 * expected to succeed.
 */
package com.cytetia.youhuoandroid

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import com.umeng.commonsdk.utils.UMUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppHarness

/** Jobs 8 to 11: the umengShare and wechatCustomerService channels, with WeChat stood in. */
@RunWith(RobolectricTestRunner::class)
class ShareChannelsTest {
    private val share = "com.cytetia.youhuoApp/umengShare"
    /**
     * Keys as initialize takes them; a test removes the umeng key by overriding it with an empty
     * string.
     */
    private val keys = mapOf(
        "umengAppKey" to "um-key", "wechatAppId" to "wx-id", "wechatAppSecret" to "wx-secret",
        "qqAppId" to "qq-id", "qqAppKey" to "qq-key",
    )
    private lateinit var h: AppHarness

    @Before
    fun start() {
        h = AppHarness.start()
    }

    /**
     * Reads success from the answer map; an answer that is not a map fails the cast.
     */
    private fun success(channel: String, method: String, args: Map<String, Any>): Any? =
        (h.call(channel, method, args).value as Map<*, *>)["success"]

    private fun openService(url: String = "https://kf.example/x") = h.call(
        "com.cytetia.youhuoApp/wechatCustomerService", "openWeChatCustomerService",
        mapOf("url" to url, "corpId" to "ww-corp"),
    ).value as Map<*, *>

    /** WeChat stood in: its package signed with the certificate the SDK checks, a launcher, the SDK's provider. */
    private fun installWeChat(): WeChatProvider {
        // Reads the opensdk class file as a resource and takes the first hex run starting 308202eb
        // as the certificate. ISO_8859_1 maps each byte to one char, so the hex text is found
        // unchanged.
        val sdkClass = javaClass.classLoader!!
            .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!.readBytes()
        val certificate = Regex("308202eb[0-9a-f]+").find(String(sdkClass, Charsets.ISO_8859_1))!!.value
        val pm = shadowOf(h.activity.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate))
        })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // A launcher activity under the package; the customer-service test expects an activity
        // started for that package.
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        // Registered under the SDK's provider authority, so the SDK's queries land here.
        return Robolectric.buildContentProvider(WeChatProvider::class.java)
            .create("com.tencent.mm.sdk.comm.provider").get()
    }

    class WeChatProvider : ContentProvider() {
        val requests = mutableListOf<String>()
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            null.also { requests += uri.path + args!!.toList() }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, args: Array<String>?) = 0
    }

    @Test
    fun initializeNeedsTheUmengKeyAndKeepsWeChatForCustomerService() {
        installWeChat()
        // With an empty umeng key, initialize fails and the customer-service call that follows
        // still fails.
        assertEquals(false, success(share, "initialize", keys + ("umengAppKey" to "")))
        assertEquals(false, openService()["success"])
        assertEquals(true, success(share, "initialize", keys))
        assertEquals("um-key", UMUtils.getAppkey(h.activity))
        assertEquals(true, openService()["success"])
    }

    @Test
    fun isPlatformInstalledAsksThePackageManager() {
        installWeChat()
        val installed = { platform: String ->
            h.call(share, "isPlatformInstalled", mapOf("platform" to platform)).value
        }
        // wechatTimeline is answered by the installed WeChat package; qzone and weibo have no
        // package installed.
        assertEquals(true, installed("wechatTimeline"))
        assertEquals(false, installed("qzone"))
        assertEquals(false, installed("weibo"))
    }

    @Test
    fun sharesAreAnsweredByTheListenerAndBadInputIsRefused() {
        installWeChat()
        success(share, "initialize", keys)
        val dir = h.activity.cacheDir
        val image = File(dir, "a.png").apply { writeBytes(byteArrayOf(1)) }
        val video = File(dir, "v.mp4").apply { writeBytes(byteArrayOf(1)) }
        val emptyVideo = File(dir, "e.mp4").apply { createNewFile() }
        // Every share targets wechatSession unless an argument overrides platform, since a later
        // pair replaces an earlier key in mapOf.
        fun shared(method: String, vararg args: Pair<String, String>) =
            success(share, method, mapOf("platform" to "wechatSession", *args))

        // Takes and removes the next started activity, so each check reads the intent of the share
        // just before it.
        fun sent(key: String) = shadowOf(h.activity).nextStartedActivity.extras!!.get(key)

        assertEquals(true, shared("shareText", "text" to "hi"))
        // Peek leaves the intent in place for sent to take.
        val intent = shadowOf(h.activity).peekNextStartedActivity()
        assertEquals(listOf(Intent.ACTION_SEND, "com.tencent.mm"), listOf(intent.action, intent.`package`))
        assertEquals("hi", sent(Intent.EXTRA_TEXT))
        assertEquals(true, shared("shareImage", "imagePath" to "file://" + image.path))
        assertEquals(Uri.fromFile(image), sent(Intent.EXTRA_STREAM))
        assertEquals(true, shared("shareWebPage", "url" to "https://x.example", "title" to "t"))
        assertEquals("https://x.example", sent(Intent.EXTRA_TEXT))
        assertEquals(true, shared("shareVideo", "videoPath" to video.path, "title" to "t"))
        assertEquals(Uri.fromFile(video), sent(Intent.EXTRA_STREAM))
        // QQ is configured but not installed: the listener's onError answers
        assertEquals(false, shared("shareText", "platform" to "qq", "text" to "hi"))

        for (method in listOf("shareText", "shareImage", "shareWebPage", "shareVideo")) {
            assertEquals(false, shared(method, "platform" to "weibo"))
        }
        // Each of these is refused: an empty or missing image, an empty url, an empty video title,
        // a zero-length video.
        assertEquals(false, shared("shareImage", "imagePath" to ""))
        assertEquals(false, shared("shareImage", "imagePath" to image.path + ".gone"))
        assertEquals(false, shared("shareWebPage", "url" to "", "title" to "t"))
        assertEquals(false, shared("shareVideo", "videoPath" to video.path, "title" to ""))
        assertEquals(false, shared("shareVideo", "videoPath" to emptyVideo.path, "title" to "t"))
    }

    @Test
    fun customerServiceRequestReachesWeChatOnlyWhenReady() {
        // The empty-URL error comes before the not-installed one.
        assertEquals("客服URL不能为空", openService("")["error"])
        assertEquals("未安装微信", openService()["error"])
        val weChat = installWeChat()
        // Installed but not yet initialized still fails.
        assertEquals(false, openService()["success"])
        success(share, "initialize", keys)
        assertEquals(true, openService()["success"])
        // The request reaches the provider exactly once, carrying app id, corp id and URL, and an
        // activity in the WeChat package is started.
        assertEquals(listOf("/openCustomerServiceChat[wx-id, ww-corp, https://kf.example/x]"), weChat.requests)
        assertEquals("com.tencent.mm", shadowOf(h.activity.application).nextStartedActivity?.`package`)
    }
}
