// Stand-in for Umeng's share SDK (not served): asks the PackageManager whether a platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** Umeng common's init looks for this field to tell a share SDK it supports; without it, it toasts a warning. */
    private static boolean isZyb;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares end when the content is handed to the platform's app, so no result is awaited here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The app that serves the platform: WeChat for both WeChat targets, QQ for both QQ targets. */
    static String packageOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? "com.tencent.mm" : "com.tencent.mobileqq";
    }
}
