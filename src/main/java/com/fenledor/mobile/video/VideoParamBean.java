/*
 * Holds the ad app id and ad placement code that VideoSDK fills by name from a JSON asset through
 * Gson.
 */
package com.fenledor.mobile.video;

public class VideoParamBean {

    private String videoAppId;
    private String videoCode;

    public String getVideoAppId() {
        return videoAppId;
    }

    public void setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }
}
