// Stands in for the risk SDK core that HNRiskSdk loads at run time from a plugin dex (not part of this
// project): a plain stand-in that lets the code run. init answers onSuccess, or onFailure when an id or
// key is empty; the device uid is made once and kept in the app's SharedPreferences.
package com.solvenex.risk.core;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

import callback.Callback;
import kotlin.Unit;

public final class RiskSDKIml {
    public static final Companion Companion = new Companion();

    private static final String VERSION_CODE = "1";
    private static final String PREFS = "risk_sdk";
    private static final String KEY_DEVICE_UID = "device_uid";
    private static RiskSDKIml instance;

    private Application application;
    private boolean init;
    private boolean register;

    public static final class Companion {
        private Companion() {
        }

        public synchronized RiskSDKIml getRiskSDKIml() {
            if (instance == null) {
                instance = new RiskSDKIml();
            }
            return instance;
        }
    }

    public void preInit(Application application) {
        this.application = application;
    }

    public void init(Application application, String appId, String appKey, String appSecret, String channel,
                     Callback<Unit> onSuccess, Callback<Unit> onFailure) {
        this.application = application;
        if (appId.isEmpty() || appKey.isEmpty()) {
            onFailure.onResult(Unit.INSTANCE);
            return;
        }
        init = true;
        register = true;
        onSuccess.onResult(Unit.INSTANCE);
    }

    public boolean isInit() {
        return init;
    }

    public boolean isRegister() {
        return register;
    }

    public String getVersionCode() {
        return VERSION_CODE;
    }

    public synchronized String getDeviceUid() {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, 0);
        String uid = prefs.getString(KEY_DEVICE_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_UID, uid).apply();
        }
        return uid;
    }
}
