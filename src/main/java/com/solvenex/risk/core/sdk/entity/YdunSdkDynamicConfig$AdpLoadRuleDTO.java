/*
 * Maps each of eight ad types to an AdTypeLoadRuleDTO carrying its success, interval-time and fail
 * load rules. It mirrors AdLoadDynamicRuleDTO in shape but holds a different rule type per slot.
 * All slots start null and are filled only through the setters. Getters return the stored objects
 * directly, so edits made through a getter change this config.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdpLoadRuleDTO {
    /**
     * Slots are independent. A config may fill some types and leave others null, so every lookup
     * by type needs its own null check.
     */
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO full;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO video;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO interstitial;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO feed;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO banner;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO splash;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO draw;
    private YdunSdkDynamicConfig$AdTypeLoadRuleDTO patch;

    /**
     * Returns null when the banner slot was never set. Nothing falls back to another type's rule.
     */
    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getBanner() {
        return banner;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getDraw() {
        return draw;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getFeed() {
        return feed;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getFull() {
        return full;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getInterstitial() {
        return interstitial;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getPatch() {
        return patch;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getSplash() {
        return splash;
    }

    public YdunSdkDynamicConfig$AdTypeLoadRuleDTO getVideo() {
        return video;
    }

    public void setBanner(YdunSdkDynamicConfig$AdTypeLoadRuleDTO banner) {
        this.banner = banner;
    }

    public void setDraw(YdunSdkDynamicConfig$AdTypeLoadRuleDTO draw) {
        this.draw = draw;
    }

    public void setFeed(YdunSdkDynamicConfig$AdTypeLoadRuleDTO feed) {
        this.feed = feed;
    }

    public void setFull(YdunSdkDynamicConfig$AdTypeLoadRuleDTO full) {
        this.full = full;
    }

    public void setInterstitial(YdunSdkDynamicConfig$AdTypeLoadRuleDTO interstitial) {
        this.interstitial = interstitial;
    }

    public void setPatch(YdunSdkDynamicConfig$AdTypeLoadRuleDTO patch) {
        this.patch = patch;
    }

    public void setSplash(YdunSdkDynamicConfig$AdTypeLoadRuleDTO splash) {
        this.splash = splash;
    }

    public void setVideo(YdunSdkDynamicConfig$AdTypeLoadRuleDTO video) {
        this.video = video;
    }
}
