/*
 * Holds the limit data for one ad type: a group name, a list of limit strings and an int total.
 * Fields start empty or 0, and getLimit returns the live list.
 */
package com.solvenex.risk.core.sdk.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ServiceRiskData$AdLimitDTO {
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
