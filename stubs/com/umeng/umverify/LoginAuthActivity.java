// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): the auth page. It shows the slogan,
// the login button, the privacy box with the app's protocol links and every view the app registered, and reports
// clicks to the helper's listeners.
package com.umeng.umverify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthActivity extends Activity {
    private UMVerifyHelper helper;
    private CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = UMVerifyHelper.current();
        helper.page = this;
        UMAuthUIConfig config = helper.uiConfig;
        if (config.screenOrientation != -1) {
            setRequestedOrientation(config.screenOrientation);
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        if (!config.sloganHidden && config.sloganText != null) {
            TextView slogan = new TextView(this);
            slogan.setText(config.sloganText);
            content.addView(slogan);
        }
        Button login = new Button(this);
        login.setText(TextUtils.isEmpty(config.logBtnText) ? "本机号码一键登录" : config.logBtnText);
        login.setOnClickListener(v -> onLoginClick());
        content.addView(login);

        privacyBox = new CheckBox(this);
        privacyBox.setText(join(config.privacyBefore, config.appPrivacyOneName, config.appPrivacyTwoName, config.privacyEnd));
        privacyBox.setChecked(config.privacyState);
        privacyBox.setVisibility(config.checkboxHidden ? View.GONE : View.VISIBLE);
        helper.privacyChecked = config.privacyState;
        privacyBox.setOnCheckedChangeListener((box, checked) -> {
            helper.privacyChecked = checked;
            helper.uiClick("700003", this, payload("isChecked", checked));
        });
        content.addView(privacyBox);
        addProtocolLink(content, config.appPrivacyOneName, config.appPrivacyOneUrl);
        addProtocolLink(content, config.appPrivacyTwoName, config.appPrivacyTwoUrl);

        // rootViewId 1 is the title bar, any other the page body.
        RelativeLayout titleBar = new RelativeLayout(this);
        RelativeLayout body = new RelativeLayout(this);
        body.addView(content);
        for (UMAuthRegisterViewConfig registered : helper.registeredViews.values()) {
            if (registered.view.getParent() != null) {
                ((ViewGroup) registered.view.getParent()).removeView(registered.view);
            }
            (registered.rootViewId == 1 ? titleBar : body).addView(registered.view);
            if (registered.customInterface != null) {
                registered.view.setOnClickListener(v -> registered.customInterface.onClick(this));
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void addProtocolLink(LinearLayout content, String name, String url) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        TextView link = new TextView(this);
        link.setText(name);
        link.setOnClickListener(v -> {
            JSONObject payload = payload("name", name);
            try {
                payload.put("url", url);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            helper.uiClick("700004", this, payload);
        });
        content.addView(link);
    }

    /** Every click reports 700002; only with the box checked does it sign in, with a token made for this login. */
    private void onLoginClick() {
        boolean checked = privacyBox.isChecked();
        helper.uiClick("700002", this, payload("isChecked", checked));
        if (checked) {
            // The token is a random UUID. This is unlike Umeng's SDK, whose token comes from the
            // mobile carrier's check of the phone number.
            helper.tokenListener.onTokenSuccess(UMVerifyHelper.json("600000", "获取token成功", UUID.randomUUID().toString()));
        }
    }

    @Override
    public void onBackPressed() {
        helper.uiClick("700000", this, new JSONObject());
        helper.tokenListener.onTokenFailed(UMVerifyHelper.json("700000", "用户取消操作", null));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (helper.page == this) {
            helper.page = null;
        }
        super.onDestroy();
    }

    private static JSONObject payload(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
