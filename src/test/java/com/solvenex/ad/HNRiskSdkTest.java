/*
 * Checks HNRiskSdk's static calls under Robolectric. init reports through exactly one of two
 * callbacks, which append to calls in order. getDeviceUid is read after preInit.
 */
package com.solvenex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callback.Callback;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HNRiskSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final Callback<Unit> onSuccess = e -> calls.add("success");
    private final Callback<Unit> onFailure = e -> calls.add("failure");

    @Test
    public void preInitThenInitSucceeds() {
        HNRiskSdk.preInit(app);
        HNRiskSdk.init(app, "id", "key", "secret", "channel", onSuccess, onFailure);
        // Exactly one callback, the success one, runs, and isInit reports true afterwards.
        assertEquals(List.of("success"), calls);
        assertTrue(HNRiskSdk.isInit());
    }

    @Test
    public void initWithEmptyAppIdFails() {
        // Without preInit and with an empty app id, only the failure callback runs.
        HNRiskSdk.init(app, "", "key", "secret", "channel", onSuccess, onFailure);
        assertEquals(List.of("failure"), calls);
    }

    @Test
    public void deviceUidIsStable() {
        HNRiskSdk.preInit(app);
        String uid = HNRiskSdk.getDeviceUid();
        assertFalse(uid.isEmpty());
        // Two reads after preInit return the same non-empty value.
        assertEquals(uid, HNRiskSdk.getDeviceUid());
    }
}
