// Stand-in for Umeng's share SDK (not served): hands text or media to the platform's app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** onStart, then onError (not configured, app missing, nothing takes the intent) or onResult once handed over. */
    public void share() {
        listener.onStart(platform);
        if (!PlatformConfig.isConfigured(platform)) {
            listener.onError(platform, new IllegalStateException(platform + " is not configured"));
            return;
        }
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(UMShareAPI.packageOf(platform));
        if (media != null) {
            media.putInto(intent);
        } else {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        // onCancel is never called, and onResult follows right after startActivity. This is unlike
        // Umeng's SDK, which reports the result once the platform's app answers back.
        listener.onResult(platform);
    }
}
