/*
 * Holds four int mixing switches for the draw, feed, half and video groups. Each defaults to 0.
 */
package com.solvenex.risk.core.sdk.entity;

public class YdunSdkDynamicConfig$AdMixedSwitch {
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
