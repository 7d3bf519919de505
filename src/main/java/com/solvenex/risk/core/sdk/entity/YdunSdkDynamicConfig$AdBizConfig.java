/*
 * Groups the mixed-switch flags and the repel lists under one object. Both fields are null until
 * set.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdBizConfig {
    /**
     * No default instances exist here, so getAdMixedSwitch or getAdRepelCfg returns null when
     * unset.
     */
    private YdunSdkDynamicConfig$AdMixedSwitch adMixedSwitch;
    private YdunSdkDynamicConfig$AdRepelConfig adRepelCfg;

    public YdunSdkDynamicConfig$AdMixedSwitch getAdMixedSwitch() {
        return adMixedSwitch;
    }

    public YdunSdkDynamicConfig$AdRepelConfig getAdRepelCfg() {
        return adRepelCfg;
    }

    public void setAdMixedSwitch(YdunSdkDynamicConfig$AdMixedSwitch adMixedSwitch) {
        this.adMixedSwitch = adMixedSwitch;
    }

    public void setAdRepelCfg(YdunSdkDynamicConfig$AdRepelConfig adRepelCfg) {
        this.adRepelCfg = adRepelCfg;
    }

}
