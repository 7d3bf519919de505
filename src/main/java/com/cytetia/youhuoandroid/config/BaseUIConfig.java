package com.cytetia.youhuoandroid.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.umeng.umverify.UMVerifyHelper;

import util.DisplayUtils;

/**
 * Shared state of the auth page configurations: the host activity, the application context the custom views
 * are built with, the helper they are registered with, and the screen size in dp for the page's orientation.
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected Context mContext;
    protected UMVerifyHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * Screen size in dp as the page will be laid out: a portrait orientation puts the shorter side across, a
     * landscape one the longer side; any other orientation keeps the display as it is now.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        int widthDp = DisplayUtils.pxToDp(mContext, DisplayUtils.getScreenWidth(mContext));
        int heightDp = DisplayUtils.pxToDp(mContext, DisplayUtils.getScreenHeight(mContext));
        switch (authPageScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                mScreenWidthDp = Math.min(widthDp, heightDp);
                mScreenHeightDp = Math.max(widthDp, heightDp);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                mScreenWidthDp = Math.max(widthDp, heightDp);
                mScreenHeightDp = Math.min(widthDp, heightDp);
                break;
            default:
                mScreenWidthDp = widthDp;
                mScreenHeightDp = heightDp;
        }
    }

    /** Takes off what configAuthPage registered: the click listener and the custom views. */
    @Override
    public void release() {
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }
}
