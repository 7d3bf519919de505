/*
 * Groups bidding settings: a per-ad-type server list object and a list of strings. Both are null
 * until set.
 */
package com.solvenex.risk.core.sdk.entity;

import java.util.List;

public class YdunSdkDynamicConfig$BidConfigDTO {

    /**
     * Null by default, so getBidServer().getSplash() throws a NullPointerException unless this
     * branch was set first.
     */
    private YdunSdkDynamicConfig$BidServerConfigDTO bidServer;
    private List<String> bidFailNotNotice;

    public List<String> getBidFailNotNotice() {
        return bidFailNotNotice;
    }

    public YdunSdkDynamicConfig$BidServerConfigDTO getBidServer() {
        return bidServer;
    }

    public void setBidFailNotNotice(List<String> bidFailNotNotice) {
        this.bidFailNotNotice = bidFailNotNotice;
    }

    public void setBidServer(YdunSdkDynamicConfig$BidServerConfigDTO bidServer) {
        this.bidServer = bidServer;
    }
}
