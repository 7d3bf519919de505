/*
 * Gates logging behind isDebug. d logs under the caller's tag and both e overloads log under
 * "RiskSDK"; while isDebug is false, every call does nothing.
 */
package com.solvenex.risk.core.utils;

import android.util.Log;

/** Logs to android.util.Log while debug is on. */
public final class RiskLogUtils {
    private static final String TAG = "RiskSDK";

    public static boolean isDebug = false;

    /**
     * The class has only static members, so no instances are made.
     */
    private RiskLogUtils() {
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable th) {
        if (isDebug) {
            Log.e(TAG, msg, th);
        }
    }
}
