package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's reward video: showing it plays it through (show, complete, reward, close).
 */
public class NGRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean verified, int amount, Bundle extra);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the whole ad plays inside this call with no user step, unlike the real SDK,
     * whose callbacks follow the user watching and closing it.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 1, new Bundle());
        listener.onAdClose();
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public class MediationManager {
        public void destroy() {
            listener = null;
        }
    }
}
