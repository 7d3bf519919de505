// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): result of accelerateLoginPage.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
