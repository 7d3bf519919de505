// Stand-in for Umeng's one-click-login SDK (com.umeng.umverify, not served): click on a view the app registered.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
    void onClick(Context context);
}
