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
    private ServiceRiskData$AdLimitDTO full = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO video = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO interstitial = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO feed = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO banner = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO splash = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO draw = new ServiceRiskData$AdLimitDTO();
    private ServiceRiskData$AdLimitDTO patch = new ServiceRiskData$AdLimitDTO();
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

    public ServiceRiskData$AdLimitDTO getBanner() {
        return banner;
    }

    public ServiceRiskData$AdLimitDTO getDraw() {
        return draw;
    }

    public ServiceRiskData$AdLimitDTO getFeed() {
        return feed;
    }

    public ServiceRiskData$AdLimitDTO getFull() {
        return full;
    }

    public ServiceRiskData$AdLimitDTO getInterstitial() {
        return interstitial;
    }

    public ServiceRiskData$AdLimitDTO getPatch() {
        return patch;
    }

    public String getRelieveTime() {
        return relieveTime;
    }

    public ServiceRiskData$AdLimitDTO getSplash() {
        return splash;
    }

    public String getTipWord() {
        return tipWord;
    }

    public String getUuid() {
        return uuid;
    }

    public ServiceRiskData$AdLimitDTO getVideo() {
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

    public void setBanner(ServiceRiskData$AdLimitDTO banner) {
        this.banner = banner;
    }

    public void setDraw(ServiceRiskData$AdLimitDTO draw) {
        this.draw = draw;
    }

    public void setFeed(ServiceRiskData$AdLimitDTO feed) {
        this.feed = feed;
    }

    public void setFull(ServiceRiskData$AdLimitDTO full) {
        this.full = full;
    }

    public void setInterstitial(ServiceRiskData$AdLimitDTO interstitial) {
        this.interstitial = interstitial;
    }

    public void setPatch(ServiceRiskData$AdLimitDTO patch) {
        this.patch = patch;
    }

    public void setRelieveTime(String relieveTime) {
        this.relieveTime = relieveTime;
    }

    public void setSplash(ServiceRiskData$AdLimitDTO splash) {
        this.splash = splash;
    }

    public void setTipWord(String tipWord) {
        this.tipWord = tipWord;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideo(ServiceRiskData$AdLimitDTO video) {
        this.video = video;
    }
}
