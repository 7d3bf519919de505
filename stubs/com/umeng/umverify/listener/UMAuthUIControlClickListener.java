// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): events of the auth page's own controls.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
