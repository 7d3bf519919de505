// Stand-in for Umeng's share SDK (not served): keeps each platform's ids, keys and file-provider authority.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class PlatformConfig {
    static String weixinAppId;
    static String weixinAppSecret;
    static String weixinFileProvider;
    static String qqAppId;
    static String qqAppKey;
    static String qqFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    /** Whether the platform's ids were set: both WeChat targets share WeChat's, both QQ targets QQ's. */
    static boolean isConfigured(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return weixinAppId != null;
        }
        return qqAppId != null;
    }
}
