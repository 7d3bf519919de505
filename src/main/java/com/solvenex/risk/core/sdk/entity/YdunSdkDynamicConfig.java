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
    private YdunSdkDynamicConfig$AdpLoadRuleDTO adpLoadRule;

    private YdunSdkDynamicConfig$AdLoadDynamicRuleDTO adDyLoadRule;

    private YdunSdkDynamicConfig$AdBizConfig adBizCfg;

    /**
     * Null by default rather than empty. The getter returns the live list, not a copy.
     */
    private List<String> isLogReport;

    private YdunSdkDynamicConfig$BidConfigDTO bidCfg;

    public YdunSdkDynamicConfig$AdBizConfig getAdBizCfg() {
        return adBizCfg;
    }

    public YdunSdkDynamicConfig$AdLoadDynamicRuleDTO getAdDyLoadRule() {
        return adDyLoadRule;
    }

    public int getAdFilterType() {
        return adFilterType;
    }

    public int getAdpFilterEnable() {
        return adpFilterEnable;
    }

    public YdunSdkDynamicConfig$AdpLoadRuleDTO getAdpLoadRule() {
        return adpLoadRule;
    }

    public YdunSdkDynamicConfig$BidConfigDTO getBidCfg() {
        return bidCfg;
    }

    public List<String> getIsLogReport() {
        return isLogReport;
    }

    public void setAdBizCfg(YdunSdkDynamicConfig$AdBizConfig adBizCfg) {
        this.adBizCfg = adBizCfg;
    }

    public void setAdDyLoadRule(YdunSdkDynamicConfig$AdLoadDynamicRuleDTO adDyLoadRule) {
        this.adDyLoadRule = adDyLoadRule;
    }

    public void setAdFilterType(int adFilterType) {
        this.adFilterType = adFilterType;
    }

    public void setAdpFilterEnable(int adpFilterEnable) {
        this.adpFilterEnable = adpFilterEnable;
    }

    public void setAdpLoadRule(YdunSdkDynamicConfig$AdpLoadRuleDTO adpLoadRule) {
        this.adpLoadRule = adpLoadRule;
    }

    public void setBidCfg(YdunSdkDynamicConfig$BidConfigDTO bidCfg) {
        this.bidCfg = bidCfg;
    }

    public void setIsLogReport(List<String> isLogReport) {
        this.isLogReport = isLogReport;
    }

}
