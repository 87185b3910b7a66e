package cn.sirius.nga.ad;

import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the ad SDK's loader: a reward video loads later on the main looper, then reports it is
 * cached; an empty placement code gives onError.
 */
public class NGAdBase {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    /**
     * Nothing is fetched over the network: any non-empty code always gives a loaded, cached ad in
     * this stub, unlike the real SDK, where a load can fail.
     */
    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placement.getCodeId() == null || placement.getCodeId().isEmpty()) {
                listener.onError(40001, "empty placement code");
            } else {
                NGRewardVideoAd ad = new NGRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
