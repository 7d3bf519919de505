// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): token and environment results as JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
