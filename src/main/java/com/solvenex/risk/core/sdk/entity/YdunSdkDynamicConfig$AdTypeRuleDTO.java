/*
 * Stores the dynamic-load and show-load rule strings for one ad type. Both are null until set.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdTypeRuleDTO {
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
