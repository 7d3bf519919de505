/*
 * Forms the root of a dynamic SDK configuration tree: two int switches, a list of strings, and
 * nested rule objects for loading, dynamic loading, business settings and bidding. Unlike
 * ServiceRiskData, no field has an initializer. Ints read as 0 and every object or list reads as
 * null until its setter is called. Callers must null-check each branch before walking into it.
 */
package com.solvenex.risk.core.sdk.entity;

import java.util.List;

public class YdunSdkDynamicConfig {

    /**
     * Left unset, these read as 0, and that cannot be told apart from an explicit 0.
     */
    private int adFilterType;
    private int adpFilterEnable;

    /**
     * Null until set, so getAdpLoadRule().getFull() throws a NullPointerException on a config
     * where this branch was never filled.
     */
    private AdpLoadRuleDTO adpLoadRule;

    private AdLoadDynamicRuleDTO adDyLoadRule;

    private AdBizConfig adBizCfg;

    /**
     * Null by default rather than empty. The getter returns the live list, not a copy.
     */
    private List<String> isLogReport;

    private BidConfigDTO bidCfg;

    public AdBizConfig getAdBizCfg() {
        return adBizCfg;
    }

    public AdLoadDynamicRuleDTO getAdDyLoadRule() {
        return adDyLoadRule;
    }

    public int getAdFilterType() {
        return adFilterType;
    }

    public int getAdpFilterEnable() {
        return adpFilterEnable;
    }

    public AdpLoadRuleDTO getAdpLoadRule() {
        return adpLoadRule;
    }

    public BidConfigDTO getBidCfg() {
        return bidCfg;
    }

    public List<String> getIsLogReport() {
        return isLogReport;
    }

    public void setAdBizCfg(AdBizConfig adBizCfg) {
        this.adBizCfg = adBizCfg;
    }

    public void setAdDyLoadRule(AdLoadDynamicRuleDTO adDyLoadRule) {
        this.adDyLoadRule = adDyLoadRule;
    }

    public void setAdFilterType(int adFilterType) {
        this.adFilterType = adFilterType;
    }

    public void setAdpFilterEnable(int adpFilterEnable) {
        this.adpFilterEnable = adpFilterEnable;
    }

    public void setAdpLoadRule(AdpLoadRuleDTO adpLoadRule) {
        this.adpLoadRule = adpLoadRule;
    }

    public void setBidCfg(BidConfigDTO bidCfg) {
        this.bidCfg = bidCfg;
    }

    public void setIsLogReport(List<String> isLogReport) {
        this.isLogReport = isLogReport;
    }

    /*
     * Groups the mixed-switch flags and the repel lists under one object. Both fields are null until
     * set.
     */
    public static class AdBizConfig {
        /**
         * No default instances exist here, so getAdMixedSwitch or getAdRepelCfg returns null when
         * unset.
         */
        private AdMixedSwitch adMixedSwitch;
        private AdRepelConfig adRepelCfg;

        public AdMixedSwitch getAdMixedSwitch() {
            return adMixedSwitch;
        }

        public AdRepelConfig getAdRepelCfg() {
            return adRepelCfg;
        }

        public void setAdMixedSwitch(AdMixedSwitch adMixedSwitch) {
            this.adMixedSwitch = adMixedSwitch;
        }

        public void setAdRepelCfg(AdRepelConfig adRepelCfg) {
            this.adRepelCfg = adRepelCfg;
        }

    }

    /*
     * Maps each of eight ad types to an AdTypeRuleDTO holding a dyLoadRule and a showLoadRule string.
     * The type keys match those in ServiceRiskData and AdpLoadRuleDTO. Every field starts null, and
     * the class does no defaulting, copying or validation. A lookup for a type the config left out
     * yields null rather than an empty rule.
     */
    public static class AdLoadDynamicRuleDTO {
        /**
         * The eight fields are independent, so one type's rule can be set while the others stay null.
         */
        private AdTypeRuleDTO full;
        private AdTypeRuleDTO video;
        private AdTypeRuleDTO interstitial;
        private AdTypeRuleDTO feed;
        private AdTypeRuleDTO banner;
        private AdTypeRuleDTO splash;
        private AdTypeRuleDTO draw;
        private AdTypeRuleDTO patch;

        /**
         * Returns the stored reference, so a caller that edits the returned rule changes this config
         * in place.
         */
        public AdTypeRuleDTO getBanner() {
            return banner;
        }

        public AdTypeRuleDTO getDraw() {
            return draw;
        }

        public AdTypeRuleDTO getFeed() {
            return feed;
        }

        public AdTypeRuleDTO getFull() {
            return full;
        }

        public AdTypeRuleDTO getInterstitial() {
            return interstitial;
        }

        public AdTypeRuleDTO getPatch() {
            return patch;
        }

        public AdTypeRuleDTO getSplash() {
            return splash;
        }

        public AdTypeRuleDTO getVideo() {
            return video;
        }

        public void setBanner(AdTypeRuleDTO banner) {
            this.banner = banner;
        }

        public void setDraw(AdTypeRuleDTO draw) {
            this.draw = draw;
        }

        public void setFeed(AdTypeRuleDTO feed) {
            this.feed = feed;
        }

        public void setFull(AdTypeRuleDTO full) {
            this.full = full;
        }

        public void setInterstitial(AdTypeRuleDTO interstitial) {
            this.interstitial = interstitial;
        }

        public void setPatch(AdTypeRuleDTO patch) {
            this.patch = patch;
        }

        public void setSplash(AdTypeRuleDTO splash) {
            this.splash = splash;
        }

        public void setVideo(AdTypeRuleDTO video) {
            this.video = video;
        }
    }

    /*
     * Holds four int mixing switches for the draw, feed, half and video groups. Each defaults to 0.
     */
    public static class AdMixedSwitch {
        /**
         * Plain ints default to 0, so a switch that was never set reads the same as one set to 0. The
         * class does no range check on stored values.
         */
        private int drawMixSwitch;
        private int feedMixSwitch;
        private int halfMixSwitch;
        private int videoMixSwitch;

        public int getDrawMixSwitch() {
            return drawMixSwitch;
        }

        public int getFeedMixSwitch() {
            return feedMixSwitch;
        }

        public int getHalfMixSwitch() {
            return halfMixSwitch;
        }

        public int getVideoMixSwitch() {
            return videoMixSwitch;
        }

        public void setDrawMixSwitch(int drawMixSwitch) {
            this.drawMixSwitch = drawMixSwitch;
        }

        public void setFeedMixSwitch(int feedMixSwitch) {
            this.feedMixSwitch = feedMixSwitch;
        }

        public void setHalfMixSwitch(int halfMixSwitch) {
            this.halfMixSwitch = halfMixSwitch;
        }

        public void setVideoMixSwitch(int videoMixSwitch) {
            this.videoMixSwitch = videoMixSwitch;
        }
    }

    /*
     * Holds three string lists that pair banner, feed/half and half/video groups with lists of
     * entries. All lists are null until set.
     */
    public static class AdRepelConfig {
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

    /*
     * Stores three load rules for one ad type as raw strings: a success rule, a success interval-time
     * rule and a fail rule.
     */
    public static class AdTypeLoadRuleDTO {
        /**
         * Each rule stays an unparsed String and defaults to null. Nothing here checks its format, so
         * malformed text is kept as it is.
         */
        private String loadSuccessIntervalTimeRule;
        private String loadSuccessRule;
        private String loadFailRule;

        public String getLoadFailRule() {
            return loadFailRule;
        }

        public String getLoadSuccessIntervalTimeRule() {
            return loadSuccessIntervalTimeRule;
        }

        public String getLoadSuccessRule() {
            return loadSuccessRule;
        }

        public void setLoadFailRule(String loadFailRule) {
            this.loadFailRule = loadFailRule;
        }

        public void setLoadSuccessIntervalTimeRule(String loadSuccessIntervalTimeRule) {
            this.loadSuccessIntervalTimeRule = loadSuccessIntervalTimeRule;
        }

        public void setLoadSuccessRule(String loadSuccessRule) {
            this.loadSuccessRule = loadSuccessRule;
        }
    }

    /*
     * Stores the dynamic-load and show-load rule strings for one ad type. Both are null until set.
     */
    public static class AdTypeRuleDTO {
        /**
         * Kept as raw text with no parsing or default.
         */
        private String dyLoadRule;
        private String showLoadRule;

        public String getDyLoadRule() {
            return dyLoadRule;
        }

        public String getShowLoadRule() {
            return showLoadRule;
        }

        public void setDyLoadRule(String dyLoadRule) {
            this.dyLoadRule = dyLoadRule;
        }

        public void setShowLoadRule(String showLoadRule) {
            this.showLoadRule = showLoadRule;
        }
    }

    /*
     * Maps each of eight ad types to an AdTypeLoadRuleDTO carrying its success, interval-time and fail
     * load rules. It mirrors AdLoadDynamicRuleDTO in shape but holds a different rule type per slot.
     * All slots start null and are filled only through the setters. Getters return the stored objects
     * directly, so edits made through a getter change this config.
     */
    public static class AdpLoadRuleDTO {
        /**
         * Slots are independent. A config may fill some types and leave others null, so every lookup
         * by type needs its own null check.
         */
        private AdTypeLoadRuleDTO full;
        private AdTypeLoadRuleDTO video;
        private AdTypeLoadRuleDTO interstitial;
        private AdTypeLoadRuleDTO feed;
        private AdTypeLoadRuleDTO banner;
        private AdTypeLoadRuleDTO splash;
        private AdTypeLoadRuleDTO draw;
        private AdTypeLoadRuleDTO patch;

        /**
         * Returns null when the banner slot was never set. Nothing falls back to another type's rule.
         */
        public AdTypeLoadRuleDTO getBanner() {
            return banner;
        }

        public AdTypeLoadRuleDTO getDraw() {
            return draw;
        }

        public AdTypeLoadRuleDTO getFeed() {
            return feed;
        }

        public AdTypeLoadRuleDTO getFull() {
            return full;
        }

        public AdTypeLoadRuleDTO getInterstitial() {
            return interstitial;
        }

        public AdTypeLoadRuleDTO getPatch() {
            return patch;
        }

        public AdTypeLoadRuleDTO getSplash() {
            return splash;
        }

        public AdTypeLoadRuleDTO getVideo() {
            return video;
        }

        public void setBanner(AdTypeLoadRuleDTO banner) {
            this.banner = banner;
        }

        public void setDraw(AdTypeLoadRuleDTO draw) {
            this.draw = draw;
        }

        public void setFeed(AdTypeLoadRuleDTO feed) {
            this.feed = feed;
        }

        public void setFull(AdTypeLoadRuleDTO full) {
            this.full = full;
        }

        public void setInterstitial(AdTypeLoadRuleDTO interstitial) {
            this.interstitial = interstitial;
        }

        public void setPatch(AdTypeLoadRuleDTO patch) {
            this.patch = patch;
        }

        public void setSplash(AdTypeLoadRuleDTO splash) {
            this.splash = splash;
        }

        public void setVideo(AdTypeLoadRuleDTO video) {
            this.video = video;
        }
    }

    /*
     * Groups bidding settings: a per-ad-type server list object and a list of strings. Both are null
     * until set.
     */
    public static class BidConfigDTO {

        /**
         * Null by default, so getBidServer().getSplash() throws a NullPointerException unless this
         * branch was set first.
         */
        private BidServerConfigDTO bidServer;
        private List<String> bidFailNotNotice;

        public List<String> getBidFailNotNotice() {
            return bidFailNotNotice;
        }

        public BidServerConfigDTO getBidServer() {
            return bidServer;
        }

        public void setBidFailNotNotice(List<String> bidFailNotNotice) {
            this.bidFailNotNotice = bidFailNotNotice;
        }

        public void setBidServer(BidServerConfigDTO bidServer) {
            this.bidServer = bidServer;
        }
    }

    /*
     * Holds one string list for each of eight ad types, keyed the same way as the other per-type
     * config classes. Every list is null until set. Setters keep the caller's list reference, and
     * getters return it unchanged. A type with no entry reads as null, not as an empty list.
     */
    public static class BidServerConfigDTO {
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
}
