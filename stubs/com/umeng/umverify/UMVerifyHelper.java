// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): environment check through the
// device's TelephonyManager, and a plain auth page (LoginAuthActivity) that reports to the app's listeners.
package com.umeng.umverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private Context context;
    private final String verifyId = UUID.randomUUID().toString();
    UMTokenResultListener tokenListener;
    UMAuthUIControlClickListener uiClickListener;
    UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder().create();
    boolean dayLight = true;
    final Map<String, UMAuthRegisterViewConfig> registeredViews = new LinkedHashMap<>();
    private UMPreLoginResultListener preLoginListener;
    /** The auth page while it is up, and the state of its privacy box. */
    LoginAuthActivity page;
    boolean privacyChecked;

    /** One helper per process; it works for the context and reports to the listener of the latest call. */
    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.context = context.getApplicationContext();
        instance.tokenListener = listener;
        return instance;
    }

    static synchronized UMVerifyHelper current() {
        return instance;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** One-click login needs a ready SIM; the answer goes to the token listener. */
    public void checkEnvAvailable(int type) {
        TelephonyManager telephony = telephony();
        if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
            tokenListener.onTokenSuccess(json("600024", "终端支持认证", null));
        } else {
            tokenListener.onTokenFailed(json("600007", "未检测到sim卡", null));
        }
    }

    /** Answers with the SIM's operator name, or fails when the device names none. */
    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        preLoginListener = listener;
        TelephonyManager telephony = telephony();
        String vendor = telephony == null ? "" : telephony.getSimOperatorName();
        if (!TextUtils.isEmpty(vendor)) {
            preLoginListener.onTokenSuccess(vendor);
        } else {
            preLoginListener.onTokenFailed(vendor, json("600012", "预取号失败", null));
        }
    }

    public void releasePreLoginResultListener() {
        preLoginListener = null;
    }

    /** Opens the auth page; its login button later reports the token. */
    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        tokenListener.onTokenSuccess(json("600001", "唤起授权页成功", null));
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
        }
    }

    public boolean queryCheckBoxIsChecked() {
        return privacyChecked;
    }

    public String getVerifyId(Context context) {
        return verifyId;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        this.dayLight = dayLight;
    }

    public void addAuthRegistViewConfig(String name, UMAuthRegisterViewConfig config) {
        registeredViews.put(name, config);
    }

    /** No XML layout is ever added through this stand-in, so there is nothing to drop. */
    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        registeredViews.clear();
    }

    void uiClick(String code, Context context, JSONObject payload) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, payload.toString());
        }
    }

    static String json(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                object.put("token", token);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
