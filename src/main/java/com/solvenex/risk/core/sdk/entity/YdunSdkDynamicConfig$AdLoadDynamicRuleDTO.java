/*
 * Maps each of eight ad types to an AdTypeRuleDTO holding a dyLoadRule and a showLoadRule string.
 * The type keys match those in ServiceRiskData and AdpLoadRuleDTO. Every field starts null, and
 * the class does no defaulting, copying or validation. A lookup for a type the config left out
 * yields null rather than an empty rule.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdLoadDynamicRuleDTO {
    /**
     * The eight fields are independent, so one type's rule can be set while the others stay null.
     */
    private YdunSdkDynamicConfig$AdTypeRuleDTO full;
    private YdunSdkDynamicConfig$AdTypeRuleDTO video;
    private YdunSdkDynamicConfig$AdTypeRuleDTO interstitial;
    private YdunSdkDynamicConfig$AdTypeRuleDTO feed;
    private YdunSdkDynamicConfig$AdTypeRuleDTO banner;
    private YdunSdkDynamicConfig$AdTypeRuleDTO splash;
    private YdunSdkDynamicConfig$AdTypeRuleDTO draw;
    private YdunSdkDynamicConfig$AdTypeRuleDTO patch;

    /**
     * Returns the stored reference, so a caller that edits the returned rule changes this config
     * in place.
     */
    public YdunSdkDynamicConfig$AdTypeRuleDTO getBanner() {
        return banner;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getDraw() {
        return draw;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getFeed() {
        return feed;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getFull() {
        return full;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getInterstitial() {
        return interstitial;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getPatch() {
        return patch;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getSplash() {
        return splash;
    }

    public YdunSdkDynamicConfig$AdTypeRuleDTO getVideo() {
        return video;
    }

    public void setBanner(YdunSdkDynamicConfig$AdTypeRuleDTO banner) {
        this.banner = banner;
    }

    public void setDraw(YdunSdkDynamicConfig$AdTypeRuleDTO draw) {
        this.draw = draw;
    }

    public void setFeed(YdunSdkDynamicConfig$AdTypeRuleDTO feed) {
        this.feed = feed;
    }

    public void setFull(YdunSdkDynamicConfig$AdTypeRuleDTO full) {
        this.full = full;
    }

    public void setInterstitial(YdunSdkDynamicConfig$AdTypeRuleDTO interstitial) {
        this.interstitial = interstitial;
    }

    public void setPatch(YdunSdkDynamicConfig$AdTypeRuleDTO patch) {
        this.patch = patch;
    }

    public void setSplash(YdunSdkDynamicConfig$AdTypeRuleDTO splash) {
        this.splash = splash;
    }

    public void setVideo(YdunSdkDynamicConfig$AdTypeRuleDTO video) {
        this.video = video;
    }
}
