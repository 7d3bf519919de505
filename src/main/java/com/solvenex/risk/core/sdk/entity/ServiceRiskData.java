/*
 * Holds one risk verdict for the SDK as a plain mutable bean: three ban flags, a tip text, a
 * relieve time, a uuid, and one ad-limit record for each of eight ad types. Every field starts
 * with a non-null default, so a freshly built instance can be read without null checks. Each
 * getter hands back the stored reference itself, so changing a returned AdLimitDTO changes this
 * object as well. No method checks or links fields to each other. The setters store whatever they
 * receive, including null.
 */
package com.solvenex.risk.core.sdk.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep tells Android code shrinking to leave this class and its members in place and unrenamed, so
 * field names stay stable for any name-based mapping.
 */
@Keep
public class ServiceRiskData {

    /**
     * Boxed Integer fields start at 0. The setters accept null, so a getter can still return null
     * after a null is set.
     */
    private Integer banCmWd = 0;
    private Integer banMaWd = 0;
    private Integer banLogin = 0;
    /**
     * Both text fields default to the empty string, not null.
     */
    private String tipWord = "";
    private String relieveTime = "";
    /**
     * Each ad type gets its own new AdLimitDTO, so no two fields share an instance. That holds
     * until a setter stores the same object twice or stores null.
     */
    private AdLimitDTO full = new AdLimitDTO();
    private AdLimitDTO video = new AdLimitDTO();
    private AdLimitDTO interstitial = new AdLimitDTO();
    private AdLimitDTO feed = new AdLimitDTO();
    private AdLimitDTO banner = new AdLimitDTO();
    private AdLimitDTO splash = new AdLimitDTO();
    private AdLimitDTO draw = new AdLimitDTO();
    private AdLimitDTO patch = new AdLimitDTO();
    /**
     * Starts empty and is only changed through setUuid.
     */
    private String uuid = "";

    public Integer getBanCmWd() {
        return banCmWd;
    }

    public Integer getBanLogin() {
        return banLogin;
    }

    public Integer getBanMaWd() {
        return banMaWd;
    }

    public AdLimitDTO getBanner() {
        return banner;
    }

    public AdLimitDTO getDraw() {
        return draw;
    }

    public AdLimitDTO getFeed() {
        return feed;
    }

    public AdLimitDTO getFull() {
        return full;
    }

    public AdLimitDTO getInterstitial() {
        return interstitial;
    }

    public AdLimitDTO getPatch() {
        return patch;
    }

    public String getRelieveTime() {
        return relieveTime;
    }

    public AdLimitDTO getSplash() {
        return splash;
    }

    public String getTipWord() {
        return tipWord;
    }

    public String getUuid() {
        return uuid;
    }

    public AdLimitDTO getVideo() {
        return video;
    }

    public void setBanCmWd(Integer banCmWd) {
        this.banCmWd = banCmWd;
    }

    public void setBanLogin(Integer banLogin) {
        this.banLogin = banLogin;
    }

    public void setBanMaWd(Integer banMaWd) {
        this.banMaWd = banMaWd;
    }

    public void setBanner(AdLimitDTO banner) {
        this.banner = banner;
    }

    public void setDraw(AdLimitDTO draw) {
        this.draw = draw;
    }

    public void setFeed(AdLimitDTO feed) {
        this.feed = feed;
    }

    public void setFull(AdLimitDTO full) {
        this.full = full;
    }

    public void setInterstitial(AdLimitDTO interstitial) {
        this.interstitial = interstitial;
    }

    public void setPatch(AdLimitDTO patch) {
        this.patch = patch;
    }

    public void setRelieveTime(String relieveTime) {
        this.relieveTime = relieveTime;
    }

    public void setSplash(AdLimitDTO splash) {
        this.splash = splash;
    }

    public void setTipWord(String tipWord) {
        this.tipWord = tipWord;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideo(AdLimitDTO video) {
        this.video = video;
    }

    /*
     * Holds the limit data for one ad type: a group name, a list of limit strings and an int total.
     * Fields start empty or 0, and getLimit returns the live list.
     */
    @Keep
    public static class AdLimitDTO {
        private String adGroup = "";
        /**
         * setLimit stores the caller's list as it is. Later changes to that list, or to the list
         * returned by getLimit, show up here.
         */
        private List<String> limit = new ArrayList<>();
        private int limitAll = 0;

        public String getAdGroup() {
            return adGroup;
        }

        public List<String> getLimit() {
            return limit;
        }

        public int getLimitAll() {
            return limitAll;
        }

        public void setAdGroup(String adGroup) {
            this.adGroup = adGroup;
        }

        public void setLimit(List<String> limit) {
            this.limit = limit;
        }

        public void setLimitAll(int limitAll) {
            this.limitAll = limitAll;
        }
    }
}
