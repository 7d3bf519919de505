/*
 * Stores three load rules for one ad type as raw strings: a success rule, a success interval-time
 * rule and a fail rule.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdTypeLoadRuleDTO {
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
