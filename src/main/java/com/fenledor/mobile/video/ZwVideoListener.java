package com.fenledor.mobile.video;

import android.os.Bundle;

public interface ZwVideoListener {

    /**
     * Called instead of loading when the ad SDK has not finished init and start successfully.
     */
    void onInitError();

    /**
     * 广告展示回调
     */
    void onAdShow();

    /**
     * 广告激励视频栏点击回调
     */
    void onAdVideoBarClick();

    /**
     * 广告关闭回调
     */
    void onAdClose();

    /**
     * 视频播放完成回调
     */
    void onVideoComplete();

    /**
     * 视频加载或播放出错回调
     */
    void onVideoError();

    /**
     * 视频播放奖励回调
     * @param b
     * @param i
     * @param bundle
     */
    void onRewardArrived(boolean b, int i, Bundle bundle);

    /**
     * 跳过视频回调
     */
    void onSkippedVideo();
}
