/*
 * Static facade that forwards each call to the object returned by
 * RiskSDKIml.Companion.getRiskSDKIml() and catches every Throwable, so a failure is logged and
 * becomes a default result instead of reaching the caller. Queries fall back to false or an empty
 * string, and init reports failure through its onFailure callback. preInit runs three steps in
 * order: GoogleUtils, then the implementation's preInit, then lifecycle callback registration.
 */
package com.solvenex.ad;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.loader.core.GoogleUtils;

import com.solvenex.risk.core.RiskSDKIml;
import com.solvenex.risk.core.utils.RiskLogUtils;

import androidx.annotation.NonNull;

import kotlin.jvm.JvmStatic;

import kotlin.Unit;

import callback.Callback;

import internal.LifecycleCallbacks;
import internal.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class HNRiskSdk {

    /**
     * Built in the static block below; none of the static methods here use it.
     */
    @NonNull
    public static final HNRiskSdk INSTANCE;
    
    private HNRiskSdk() {
    }


    @JvmStatic
    public static final boolean isRegister() {
        try {
            return RiskSDKIml.Companion.getRiskSDKIml().isRegister();
        } catch (Throwable e) {
            // Catching Throwable also traps Errors such as a linkage failure, so the caller gets
            // false rather than a crash.
            e.printStackTrace();
            // The logged text is the fixed label plus the string form of Unit, so it holds no
            // detail of e; only printStackTrace shows the cause.
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
            return false;
        }
    }

    @JvmStatic
    public static final boolean isInit() {
        try {
            return RiskSDKIml.Companion.getRiskSDKIml().isInit();
        } catch (Throwable e) {
            e.printStackTrace();
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
            return false;
        }
    }


    @JvmStatic
    public static final void preInit(@NonNull Application application) {
        // A null application throws here, before any setup step runs.
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // Runs before the implementation's preInit, so a throw here skips both later steps.
            GoogleUtils.init(application, false);
            RiskSDKIml.Companion.getRiskSDKIml().preInit(application);
            // Its own try, so a registration failure is logged without undoing the two steps
            // already done.
            try {
                application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
            } catch (Throwable th) {
                RiskLogUtils.e(StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
        }
    }

    @JvmStatic
    @NonNull
    public static final String getVersionCode() {
        try {
            return RiskSDKIml.Companion.getRiskSDKIml().getVersionCode();
        } catch (Throwable e) {
            e.printStackTrace();
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
            // An empty string is also a possible real value, so callers can't tell a failure from
            // an empty version.
            return "";
        }

    }

    @JvmStatic
    @NonNull
    public static final String getDeviceUid() {
        try {
            return RiskSDKIml.Companion.getRiskSDKIml().getDeviceUid();
        } catch (Throwable e) {
            e.printStackTrace();
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
            return "";
        }
    }

    @JvmStatic
    public static final void init(@NonNull Application application, @NonNull String appId, @NonNull String appKey, @NonNull String appSecret, @NonNull String channel, @NonNull Callback<Unit> onSuccess, @NonNull Callback<Unit> onFailure) {
        // All seven null checks run first, so one null argument throws before the implementation
        // is reached and neither callback runs.
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(appId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(appKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(appSecret, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(channel, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(onSuccess, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(onFailure, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            RiskSDKIml.Companion.getRiskSDKIml().init(application, appId, appKey, appSecret, channel, onSuccess, onFailure);
        } catch (Throwable e) {
            // When the call throws, onFailure is invoked at once on the calling thread with Unit.
            e.printStackTrace();
            RiskLogUtils.e("DexError \n" + Unit.INSTANCE);
            onFailure.onResult(Unit.INSTANCE);
        }
    }

    @JvmStatic
    public static final void setDebug(boolean isDebug) {
        // Sets the flag directly with no guard, so it can be called before preInit or init.
        RiskLogUtils.isDebug = isDebug;
    }

    static {
        INSTANCE = new HNRiskSdk();
    }
}
