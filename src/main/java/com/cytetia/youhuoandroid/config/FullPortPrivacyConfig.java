/*
 * Configures the UMVerify one-tap login page as a full-screen portrait page with custom
 * decorations and a privacy checkbox. configAuthPage installs a click listener for SDK event
 * codes, clears earlier custom views, picks the orientation and screen size, registers the custom
 * views, then applies the UMAuthUIConfig. The listener, the 又火 login click handler and
 * querySdkPrivacyChecked all share authPrivacyChecked as a cached checkbox state, with the live
 * SDK query preferred. Protocol-link events open AuthProtocolWebViewActivity, and other
 * custom-view clicks call back into MainActivity.
 */
package com.cytetia.youhuoandroid.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetia.youhuoandroid.MainActivity;
import com.cytetia.youhuoandroid.R;
import com.cytetia.youhuoandroid.auth.AuthProtocolWebViewActivity;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏弹窗配置方案。
 */
public class FullPortPrivacyConfig extends BaseUIConfig {

    private final String TAG = "全屏竖屏弹窗样式";
    /**
     * Cached checkbox state: reset to false in configAuthPage, updated by checkbox-change events
     * and by the 又火 click, and returned by querySdkPrivacyChecked whenever the SDK query is
     * unavailable or throws.
     */
    private boolean authPrivacyChecked = false;

    public FullPortPrivacyConfig(Activity activity, UMVerifyHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Starts each configuration unchecked, matching setPrivacyState(false) below, so an
        // earlier page's state does not carry over.
        authPrivacyChecked = false;
        // The SDK reports clicks as a string code plus an optional JSON payload; the switch below
        // dispatches on the code only.
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty, absent or malformed payload leaves an empty object, so optString
                // yields "" and optBoolean yields false rather than throwing.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException exception) {
                    jsonObject = new JSONObject();
                }

                // Codes not listed fall through the switch with no effect, and some listed codes
                // only log.
                switch (code) {
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        // optString returns "" for a missing url, and openAuthProtocolPage then
                        // returns without launching.
                        openAuthProtocolPage(jsonObject.optString("url"), jsonObject.optString("name"));
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        // Both this branch and the 700000 branch close the login page through the
                        // helper, with no other handling here.
                        mAuthHelper.quitLoginPage();
                        break;
                    case "700003":
                        // A payload without isChecked still yields a value, because
                        // resolvePrivacyChecked falls back to the live SDK query.
                        authPrivacyChecked = resolvePrivacyChecked(jsonObject);
                        Log.e(TAG, "checkbox状态变为" + authPrivacyChecked);
                        break;
                    case "700006":
                        Log.e(TAG, "点击授权页一键登录按钮拉起了授权页协议二次弹窗");
                        break;
                    case "700002":
                        // A missing or empty payload reads as false here, so the toast is shown
                        // whenever the payload does not report isChecked as true.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.agree_first_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        break;
                    case "700007":
                        Log.e(TAG, "授权页协议二次弹窗已关闭");
                        break;
                    case "700008":
                        Log.e(TAG, "授权页协议二次弹窗点击同意并继续");
                        break;
                    case "700009":
                        Log.e(TAG, "点击授权页协议二次弹窗协议");
                        // Links inside the protocol secondary dialog open the same web page as the
                        // links on the main page.
                        openAuthProtocolPage(jsonObject.optString("url"), jsonObject.optString("name"));
                        break;
                }
            }
        });

        // Clears custom views registered by an earlier call, so that calling configAuthPage again
        // does not add each decoration a second time.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Android 8.0 上改用 BEHIND 方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // The test is equality, so only API 26 gets BEHIND; 8.1 (API 27) and later keep
            // SENSOR_PORTRAIT.
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Runs before addAuthPageDecorations, whose builders read mScreenWidthDp and
        // mScreenHeightDp to place the switch icon and the bottom login views.
        updateScreenSize(orientation);
        addAuthPageDecorations();

        mAuthHelper.setAuthPageUseDayLight(false);
        // Unlike the decoration code, the builder casts mActivity to MainActivity without an
        // instanceof check, so this method needs mActivity to be a MainActivity or the cast throws
        // ClassCastException.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                // 应用协议
                .setAppPrivacyOne("《用户服务协议》", ((MainActivity) mActivity).getUserAgreementCode())
                .setAppPrivacyTwo("《隐私政策》", ((MainActivity) mActivity).getPrivacyPolicyCode())
                .setAppPrivacyColor(Color.parseColor("#626A71"), Color.parseColor("#00E5BA"))
                .setCheckedImgPath("check_box_p")
                .setUncheckedImgPath("check_box_n")
                .setSwitchAccHidden(true)
                // 运营商 slogan
                .setSloganHidden(false)
                .setSloganText(getCarrierSloganText())
                .setSloganTextColor(Color.parseColor("#BEC0C2"))
                .setSloganTextSize(12)
                .setSloganOffsetY(314)

                .setLogoHidden(true)
                // 系统默认导航
                .setNavHidden(false)
                .setNavReturnHidden(true)
                .setNavText("")
                .setNavTextColor(Color.TRANSPARENT)
                .setNavColor(Color.TRANSPARENT)

                .setLogBtnToastHidden(true)
                .setLightColor(false)
                .setStatusBarColor(Color.TRANSPARENT)
                .setBottomNavColor(Color.BLACK)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                .setWebViewStatusBarColor(Color.BLACK)
                .setWebNavColor(Color.BLACK)
                .setWebNavTextColor(Color.parseColor("#FFFFFF"))
                .setWebNavReturnImgPath("ic_auth_back_white")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setProtocolShakePath("protocol_shake")
                .setCheckBoxShakePath("protocol_shake")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyEnd("，未注册手机号将自动创建账号。")

                //设置页面元素
                // 页面背景
                .setPageBackgroundPath("ic_login_or_register")
                // 手机号
                .setNumberColor(Color.parseColor("#FFFFFF"))
                .setNumberSizeDp(28)
                .setNumberTextSpace(0.0f)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumFieldOffsetY(266)
                // 登录按钮
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnText("一键登录/注册")
                .setLogBtnTextColor(Color.BLACK)
                .setLogBtnTextSizeDp(16)
                .setLogBtnWidth(352)
                .setLogBtnHeight(50)
                .setLogBtnOffsetY(386)
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                // 协议复选框
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setCheckBoxWidth(16)
                .setCheckBoxHeight(16)
                .setCheckBoxMarginTop(1)
                .setPrivacyTextSizeDp(11)
                .setPrivacyMargin(18)
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setPrivacyOffsetY(450)

                .setScreenOrientation(orientation)
                .setPrivacyAlertIsNeedShow(false)
                .create());
    }

    /**
     * 添加授权页自定义控件
     */
    private void addAuthPageDecorations() {
        // The back button is registered only in the switch-account scene; in every other case the
        // page has no visible way back, because the built-in nav return is hidden.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isSwitchAccountScene()) {
            mAuthHelper.addAuthRegistViewConfig("auth_back_btn",
                    new UMAuthRegisterViewConfig.Builder()
                            .setView(createAuthBackView())
                            .setRootViewId(1)
                            .setCustomInterface(context -> {
                                // The lambda checks the type again before calling MainActivity, so
                                // a different activity type makes the click do nothing instead of
                                // failing.
                                if (mActivity instanceof MainActivity) {
                                    ((MainActivity) mActivity).onUserExitLogin();
                                }
                            })
                            .build());
        }
        // The logo, title, tip, switch icon and divider are attached with root id 0, and only the
        // back button uses root id 1.
        mAuthHelper.addAuthRegistViewConfig("app_logo",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createLogoView())
                        .setRootViewId(0)
                        .build());
        mAuthHelper.addAuthRegistViewConfig("welcome_title",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createCenteredText("欢迎使用又火创作宝", 130, 22, Color.parseColor("#00E5BA"), true))
                        .setRootViewId(0)
                        .build());
        mAuthHelper.addAuthRegistViewConfig("login_tip",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createCenteredText("登录并开始您的AI创作之旅", 165, 14, Color.parseColor("#AFB3BE"), false))
                        .setRootViewId(0)
                        .build());
        // Tapping the switch icon hands control to MainActivity.onSwitchLoginMethod and does not
        // check the privacy box.
        mAuthHelper.addAuthRegistViewConfig("phone_switch_icon",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createNumberSwitchView())
                        .setRootViewId(0)
                        .setCustomInterface(context -> {
                            if (mActivity instanceof MainActivity) {
                                ((MainActivity) mActivity).onSwitchLoginMethod();
                            }
                        })
                        .build());
        // The divider with the 又火 icon has no click handler of its own; taps are caught by the
        // transparent view registered next.
        mAuthHelper.addAuthRegistViewConfig("other_login_title",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createOtherLoginDividerView())
                        .setRootViewId(0)
                        .build());
        // A transparent click area is registered separately and placed over the 又火 icon, so the
        // icon responds to taps only through handleYouhuoLoginClick and its privacy check.
        mAuthHelper.addAuthRegistViewConfig("youhuo_login",
                new UMAuthRegisterViewConfig.Builder()
                        .setView(createYouhuoLoginClickView())
                        .setRootViewId(0)
                        .setCustomInterface(context -> handleYouhuoLoginClick())
                        .build());
    }

    /**
     * Builds the back button as a 32x32 dp image pinned to the top-left corner, 16 dp from the
     * left and 20 dp from the top.
     */
    private View createAuthBackView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.back_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 32), DisplayUtils.dpToPx(mContext, 32));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.leftMargin = DisplayUtils.dpToPx(mContext, 16);
        layoutParams.topMargin = DisplayUtils.dpToPx(mContext, 20);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Builds a full-width text row with 20 dp side margins; the size goes to setTextSize, whose
     * unit is sp. The title (22 sp at 130 dp) and the tip (14 sp at 165 dp) therefore sit 35 dp
     * apart by top edge.
     */
    private TextView createCenteredText(String text, int topMarginDp, int textSizeSp, int color, boolean bold) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dpToPx(mContext, topMarginDp);
        layoutParams.leftMargin = DisplayUtils.dpToPx(mContext, 20);
        layoutParams.rightMargin = DisplayUtils.dpToPx(mContext, 20);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Builds the 80x80 dp logo centred horizontally with its top 60 dp down, so it spans 60 to 140
     * dp from the top of the body.
     */
    private View createLogoView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.logo_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 80), DisplayUtils.dpToPx(mContext, 80));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = DisplayUtils.dpToPx(mContext, 60);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private View createNumberSwitchView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.number_switch_icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 24), DisplayUtils.dpToPx(mContext, 24));
        // The left edge is placed relative to the screen centre, not next to the number. On a 360
        // dp wide screen it is 180 + 92 = 272 dp, to the right of the centred number. Math.max
        // only matters for a negative width.
        layoutParams.leftMargin = DisplayUtils.dpToPx(mContext, Math.max(0, mScreenWidthDp / 2 + 92));
        // Top 274 dp puts the 24 dp icon at about the height of the number field, which has its
        // offset at 266 dp.
        layoutParams.topMargin = DisplayUtils.dpToPx(mContext, 274);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Builds a vertical block: a row of "line, 其他登录方式, line" followed by the 又火 icon and label.
     * The whole block is anchored by its top edge relative to the screen height.
     */
    private View createOtherLoginDividerView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        View leftLine = new View(mContext);
        leftLine.setBackgroundColor(Color.parseColor("#626A71"));
        // Zero width with weight 1 on both lines splits the width left over after the title
        // equally, so the title stays centred at any screen width.
        LinearLayout.LayoutParams leftLineParams = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(mContext, 1), 1);
        titleLayout.addView(leftLine, leftLineParams);

        TextView title = new TextView(mContext);
        title.setText("其他登录方式");
        title.setTextColor(Color.parseColor("#626A71"));
        title.setGravity(Gravity.CENTER);
        title.setIncludeFontPadding(false);
        title.setTextSize(14);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DisplayUtils.dpToPx(mContext, 12);
        titleParams.rightMargin = DisplayUtils.dpToPx(mContext, 12);
        titleLayout.addView(title, titleParams);

        View rightLine = new View(mContext);
        rightLine.setBackgroundColor(Color.parseColor("#626A71"));
        LinearLayout.LayoutParams rightLineParams = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(mContext, 1), 1);
        titleLayout.addView(rightLine, rightLineParams);

        container.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout youhuoLayout = new LinearLayout(mContext);
        youhuoLayout.setOrientation(LinearLayout.VERTICAL);
        youhuoLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView youhuoIcon = new ImageView(mContext);
        youhuoIcon.setImageResource(R.drawable.youhuo_icon);
        youhuoIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        youhuoLayout.addView(youhuoIcon, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 40), DisplayUtils.dpToPx(mContext, 40)));

        TextView youhuoText = new TextView(mContext);
        youhuoText.setText("又火");
        youhuoText.setTextColor(Color.parseColor("#848894"));
        youhuoText.setGravity(Gravity.CENTER);
        youhuoText.setIncludeFontPadding(false);
        youhuoText.setTextSize(12);
        LinearLayout.LayoutParams youhuoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        youhuoTextParams.topMargin = DisplayUtils.dpToPx(mContext, 5);
        youhuoLayout.addView(youhuoText, youhuoTextParams);

        LinearLayout.LayoutParams youhuoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        youhuoLayoutParams.topMargin = DisplayUtils.dpToPx(mContext, 15);
        container.addView(youhuoLayout, youhuoLayoutParams);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = DisplayUtils.dpToPx(mContext, 34);
        containerParams.rightMargin = DisplayUtils.dpToPx(mContext, 34);
        // The block is anchored from the top at height − 180 dp, so it tracks the bottom of the
        // screen. On a 780 dp screen its top is at 600 dp; for heights under 180 dp it clamps to
        // 0.
        containerParams.topMargin = DisplayUtils.dpToPx(mContext, Math.max(0, mScreenHeightDp - 180));
        container.setLayoutParams(containerParams);
        return container;
    }

    /**
     * The tap target is 56x72 dp, centred, with its top at height − 148 dp. That is 32 dp below
     * the divider block's top (e.g. 632 dp on a 780 dp screen), roughly covering the icon and
     * label under the title row.
     */
    private View createYouhuoLoginClickView() {
        View clickView = new View(mContext);
        clickView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 56), DisplayUtils.dpToPx(mContext, 72));
        clickParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        clickParams.topMargin = DisplayUtils.dpToPx(mContext, Math.max(0, mScreenHeightDp - 148));
        clickView.setLayoutParams(clickParams);
        return clickView;
    }

    /**
     * Builds an icon with a white label as one centred block whose top sits at height − 140 dp
     * (640 dp on a 780 dp screen), with a 4 dp gap above the label.
     */
    private View createYouhuoLoginView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);

        ImageView youhuoIcon = new ImageView(mContext);
        youhuoIcon.setImageResource(R.drawable.youhuo_icon);
        youhuoIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(youhuoIcon, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 40), DisplayUtils.dpToPx(mContext, 40)));

        TextView youhuoText = new TextView(mContext);
        youhuoText.setText("又火");
        youhuoText.setTextColor(Color.WHITE);
        youhuoText.setGravity(Gravity.CENTER);
        youhuoText.setIncludeFontPadding(false);
        youhuoText.setTextSize(12);
        LinearLayout.LayoutParams youhuoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        youhuoTextParams.topMargin = DisplayUtils.dpToPx(mContext, 4);
        container.addView(youhuoText, youhuoTextParams);

        RelativeLayout.LayoutParams youhuoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        youhuoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        youhuoParams.topMargin = DisplayUtils.dpToPx(mContext, Math.max(0, mScreenHeightDp - 140));
        container.setLayoutParams(youhuoParams);
        return container;
    }

    /**
     * With a normalised name this gives, for example, "认证服务由中国移动提供", or "认证服务由运营商提供" when no name
     * could be read.
     */
    private String getCarrierSloganText() {
        return "认证服务由" + getCarrierName() + "提供";
    }

    /**
     * Tries the network operator name first and falls back to the SIM operator name only when the
     * first is empty. Any Throwable is logged and leaves whatever was read so far, possibly "",
     * for normalization.
     */
    private String getCarrierName() {
        String carrierName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                carrierName = telephonyManager.getNetworkOperatorName();
                if (TextUtils.isEmpty(carrierName)) {
                    carrierName = telephonyManager.getSimOperatorName();
                }
            }
        } catch (Throwable throwable) {
            Log.w(TAG, "读取运营商名称失败", throwable);
        }
        return normalizeCarrierName(carrierName);
    }

    /**
     * The checks run in order (移动, then 联通, then 电信), each by Chinese substring or upper-cased
     * code. For example, "cmcc" becomes 中国移动, while "China Unicom" matches nothing and is returned
     * trimmed as is.
     */
    private String normalizeCarrierName(String carrierName) {
        if (TextUtils.isEmpty(carrierName)) {
            return "运营商";
        }
        String name = carrierName.trim();
        String upperName = name.toUpperCase();
        if (name.contains("移动") || upperName.contains("CMCC")) {
            return "中国移动";
        }
        if (name.contains("联通") || upperName.contains("CUCC")) {
            return "中国联通";
        }
        if (name.contains("电信") || upperName.contains("CTCC")) {
            return "中国电信";
        }
        return name;
    }

    /**
     * Reads the checkbox live from the SDK instead of relying only on earlier checkbox events, and
     * stores the result in the cache. When unchecked it shows a toast and does not call
     * MainActivity.
     */
    private void handleYouhuoLoginClick() {
        authPrivacyChecked = querySdkPrivacyChecked();
        Log.e(TAG, "又火登录点击，协议勾选=" + authPrivacyChecked);
        if (!authPrivacyChecked) {
            Toast.makeText(mContext, R.string.agree_first_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).onYouhuoLogin();
        }
    }

    private void openAuthProtocolPage(String url, String name) {
        // Without a url or an activity nothing is launched and the click is only logged.
        if (TextUtils.isEmpty(url) || mActivity == null) {
            Log.w(TAG, "openAuthProtocolPage skip, url empty or activity null");
            return;
        }
        try {
            Intent intent = new Intent(mActivity, AuthProtocolWebViewActivity.class);
            intent.putExtra("url", url);
            // Only a null name gets the default title; a name missing from the JSON arrives as ""
            // from optString and is passed on unchanged.
            intent.putExtra("name", name == null ? "协议详情" : name);
            // CLEAR_TOP with SINGLE_TOP reuses an AuthProtocolWebViewActivity that is already on
            // top instead of stacking another copy for each tap.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(intent);
            Log.e(TAG, "openAuthProtocolPage launched url=" + url);
        } catch (Exception e) {
            Log.e(TAG, "openAuthProtocolPage failed: " + e.getMessage(), e);
        }
    }

    /**
     * Prefers the helper's live answer. If the helper is null or the call throws, it returns the
     * cached authPrivacyChecked, which may be stale.
     */
    private boolean querySdkPrivacyChecked() {
        try {
            if (mAuthHelper != null) {
                return mAuthHelper.queryCheckBoxIsChecked();
            }
        } catch (Throwable throwable) {
            Log.w(TAG, "queryCheckBoxIsChecked failed: " + throwable.getMessage());
        }
        return authPrivacyChecked;
    }

    /**
     * Looks for isChecked first at the top level, then inside a nested "result" object, and only
     * then asks the SDK. For example, {"result":{"isChecked":true}} gives true without any SDK
     * call.
     */
    private boolean resolvePrivacyChecked(JSONObject jsonObject) {
        if (jsonObject == null) {
            return querySdkPrivacyChecked();
        }
        if (jsonObject.has("isChecked")) {
            return jsonObject.optBoolean("isChecked");
        }
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null && result.has("isChecked")) {
            return result.optBoolean("isChecked");
        }
        return querySdkPrivacyChecked();
    }

}
