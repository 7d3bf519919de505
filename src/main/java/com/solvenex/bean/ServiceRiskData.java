/*
 * Holds per-user risk data: three Integer ban flags, a tip text, a relieve time, a uuid and one
 * AdLimitDTO for each of eight ad kinds. Every field starts with a non-null default, so a new
 * instance reads 0, empty strings and empty limit lists. Getters return the held objects
 * themselves, so changes made through them alter this instance.
 */
package com.solvenex.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ServiceRiskData {
    /**
     * banCmWd : 0
     * banMaWd : 0
     * banLogin : 0
     * tipWord :
     * relieveTime :
     * full : {"adGroup":"","limitAll":0,"limit":[]}
     * video : {"adGroup":"","limitAll":0,"limit":[]}
     * interstitial : {"adGroup":"","limitAll":0,"limit":[]}
     * feed : {"adGroup":"","limitAll":0,"limit":[]}
     * banner : {"adGroup":"","limitAll":0,"limit":[]}
     * splash : {"adGroup":"","limitAll":0,"limit":[]}
     * draw : {"adGroup":"","limitAll":0,"limit":[]}
     * patch : {"adGroup":"","limitAll":0,"limit":[]}
     * uuid :
     */

    private Integer banCmWd = 0;
    /**
     * Boxed Integer, so the setter accepts null, and unboxing the getter's result then throws
     * NullPointerException.
     */
    private Integer banMaWd = 0;
    private Integer banLogin = 0;
    /**
     * Both strings default to empty and stay empty until a setter runs.
     */
    private String tipWord = "";
    private String relieveTime = "";
    /**
     * Each ad kind gets its own AdLimitDTO, so changing the limits of one never touches another.
     */
    private AdLimitDTO full = new AdLimitDTO();
    private AdLimitDTO video = new AdLimitDTO();
    private AdLimitDTO interstitial = new AdLimitDTO();
    private AdLimitDTO feed = new AdLimitDTO();
    private AdLimitDTO banner = new AdLimitDTO();
    private AdLimitDTO splash = new AdLimitDTO();
    private AdLimitDTO draw = new AdLimitDTO();
    private AdLimitDTO patch = new AdLimitDTO();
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
        // Returns the stored instance, so setting fields on it changes this object.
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
        // Replaces the whole entry; a null passed here is returned as is by getBanner.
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

    /**
     * adGroup :
     * limitAll : 0
     * limit : []
     */
    @Keep
    public static class AdLimitDTO {
        /**
         * Defaults give an empty group, no limit entries and a total of 0.
         */
        private String adGroup = "";
        /**
         * A mutable ArrayList by default, returned directly by getLimit, so callers can add
         * entries in place.
         */
        private List<String> limit = new ArrayList<>();
        /**
         * A primitive int, so unlike the outer ban flags it can never be null.
         */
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
            // Stores the given list reference, not a copy.
            this.limit = limit;
        }

        public void setLimitAll(int limitAll) {
            this.limitAll = limitAll;
        }
    }
}
