/*
 * Holds one string list for each of eight ad types, keyed the same way as the other per-type
 * config classes. Every list is null until set. Setters keep the caller's list reference, and
 * getters return it unchanged. A type with no entry reads as null, not as an empty list.
 */
package com.solvenex.risk.core.sdk.entity;

import java.util.List;

public class YdunSdkDynamicConfig$BidServerConfigDTO {
    /**
     * Each type's list is independent. Sharing one list object across setters would make a change
     * through one type show up in another.
     */
    private List<String> splash;

    private List<String> full;

    private List<String> feed;

    private List<String> draw;

    private List<String> video;

    private List<String> interstitial;

    private List<String> banner;

    private List<String> patch;

    /**
     * Returns the live list or null. Callers that iterate must handle both.
     */
    public List<String> getBanner() {
        return banner;
    }

    public List<String> getDraw() {
        return draw;
    }

    public List<String> getFeed() {
        return feed;
    }

    public List<String> getFull() {
        return full;
    }

    public List<String> getInterstitial() {
        return interstitial;
    }

    public List<String> getPatch() {
        return patch;
    }

    public List<String> getSplash() {
        return splash;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public void setDraw(List<String> draw) {
        this.draw = draw;
    }

    public void setFeed(List<String> feed) {
        this.feed = feed;
    }

    public void setFull(List<String> full) {
        this.full = full;
    }

    public void setInterstitial(List<String> interstitial) {
        this.interstitial = interstitial;
    }

    public void setPatch(List<String> patch) {
        this.patch = patch;
    }

    public void setSplash(List<String> splash) {
        this.splash = splash;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
