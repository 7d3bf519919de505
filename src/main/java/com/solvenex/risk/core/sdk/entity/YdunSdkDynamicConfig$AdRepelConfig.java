/*
 * Holds three string lists that pair banner, feed/half and half/video groups with lists of
 * entries. All lists are null until set.
 */
package com.solvenex.risk.core.sdk.entity;

import java.util.List;

public class YdunSdkDynamicConfig$AdRepelConfig {
    /**
     * Getters return the live list, or null when unset. A caller must test for null before
     * iterating and must not assume a private copy.
     */
    private List<String> bannerNotShowAdn;
    private List<String> feedHalfRepelAdn;
    private List<String> halfVideoRepelAdn;

    public List<String> getBannerNotShowAdn() {
        return bannerNotShowAdn;
    }

    public List<String> getFeedHalfRepelAdn() {
        return feedHalfRepelAdn;
    }

    public List<String> getHalfVideoRepelAdn() {
        return halfVideoRepelAdn;
    }

    public void setBannerNotShowAdn(List<String> bannerNotShowAdn) {
        this.bannerNotShowAdn = bannerNotShowAdn;
    }

    public void setFeedHalfRepelAdn(List<String> feedHalfRepelAdn) {
        this.feedHalfRepelAdn = feedHalfRepelAdn;
    }

    public void setHalfVideoRepelAdn(List<String> halfVideoRepelAdn) {
        this.halfVideoRepelAdn = halfVideoRepelAdn;
    }
}
