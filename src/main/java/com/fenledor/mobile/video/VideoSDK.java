/*
 * Wraps a reward-video ad SDK behind one shared object and reports ad events to a caller-supplied
 * ZwVideoListener. initAdVideo reads the app id and placement code from a JSON asset, then
 * initializes and starts the SDK, and sets isADInit only when both steps succeed. showAdVideo
 * needs that flag: it shows a loading dialog, loads a reward video for the placement code, and
 * passes the loaded or cached ad to showVideoAd. showVideoAd closes the dialog, forwards each
 * interaction callback and plays the ad. destroy releases the last loaded ad's mediation manager.
 */
package com.fenledor.mobile.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import com.google.gson.Gson;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZwLoadingDialog;
import com.fenledor.mobile.utils.ZwUtils;

import java.io.IOException;
import java.io.InputStream;

public class VideoSDK {
    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static VideoSDK instance;
    private final String TAG = "fenledor";
    private ZwVideoListener videoListener;
    private boolean isADInit;
    private boolean isLoadAd;
    private boolean isLoadAndShow;
    private Activity activity;
    private VideoParamBean videoParamBean;

    /**
     * Last ad handed over by the loader; onRewardVideoCached compares against it, and destroy
     * releases it.
     */
    private NGRewardVideoAd mNGRewardVideoAd;


    public static VideoSDK getInstance() {
        if (instance == null) {
            instance = new VideoSDK();
        }
        return instance;
    }

    /**
     * 初始化广告SDK
     *
     * @param activity
     */
    public void initAdVideo(Activity activity) {
        this.activity = activity;
        // The asset name is the game package plus a suffix; for a package "demo" the file read is
        // "demo_video.json".
        String json = getJsonFromAssets(activity, ZwBaseInfo.gGame_pkg + "_video.json");
        Gson gson = new Gson();
        // Gson fills fields whose names match the JSON keys, so the asset needs keys videoAppId
        // and videoCode.
        videoParamBean = gson.fromJson(json, VideoParamBean.class);
        NGAdConfig nGAdConfig = new NGAdConfig.Builder()
                .setAppId(videoParamBean.getVideoAppId())
                .build();
        NGAdSdk.init(activity, nGAdConfig, new NGAdSdk.Callback() {
            @Override
            public void success() {
                // Start is requested only from the init success callback, so isADInit becomes true
                // only after both init and start succeed.
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        // The flag is set on the UI thread, the same thread where showAdVideo
                        // reads it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isADInit = true;
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        Log.e(TAG, "fail: " + code + message);
                        // A failed start leaves the flag false, so later showAdVideo calls report
                        // onInitError.
                        isADInit = false;
                    }
                });
            }

            @Override
            public void fail(int code, String message) {
                Log.e(TAG, "fail: " + code + message);
                isADInit = false;
            }
        });
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null if opening or reading throws IOException.
     */
    private String getJsonFromAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the listener and runs the whole flow on the UI thread, so the caller may call it from
     * any thread.
     */
    public void showAdVideo(Activity activity, ZwVideoListener videoListener) {
        this.videoListener = videoListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When ZwUtils.isFastClick() is false the call ends here, with no dialog and no
                // listener callback.
                if (!ZwUtils.isFastClick()) {
                    return;
                }
                ZwLoadingDialog.showDialogForLoading(activity, "广告加载中，请稍候……", false);
                // The loading dialog is already showing here; showVideoAd closes it once an ad
                // arrives, and a load error or an ad SDK that isn't ready closes it at once.
                if (isADInit) {
                    // A new loader is created for every request.
                    NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(activity);
                    AdPlacement adPlacement = new AdPlacement.Builder()
                            .setCodeId(videoParamBean.getVideoCode()) // 广告位Id
                            .setOrientation(1) // 横竖屏
                            .build();
                    adBaseLoader.loadRewardVideoAd(adPlacement, new NGAdBase.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // On a load error the code and message appear in a toast, the dialog
                            // closes, and the listener receives onVideoError.
                            Toast.makeText(activity, "code：" + code + message, Toast.LENGTH_SHORT).show();
                            ZwLoadingDialog.cancelDialogForLoading();
                            videoListener.onVideoError();
                        }

                        @Override
                        public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                            // The ad is kept so destroy can release it later.
                            mNGRewardVideoAd = ad;
                            showVideoAd(activity, mNGRewardVideoAd, videoListener);
                        }

                        @Override
                        public void onRewardVideoCached(NGRewardVideoAd ad) {
                            // An ad already shown on load is not shown again once cached.
                            if (ad == mNGRewardVideoAd) {
                                return;
                            }
                            mNGRewardVideoAd = ad;
                            showVideoAd(activity, mNGRewardVideoAd, videoListener);
                        }
                    });
                } else {
                    // If the SDK isn't ready, the dialog opened above is closed and the caller
                    // receives onInitError.
                    ZwLoadingDialog.cancelDialogForLoading();
                    videoListener.onInitError();
                }
            }
        });

    }

    /**
     * The dialog is closed first. The interaction listener is attached before showRewardVideoAd so
     * that no playback event is missed. Each callback goes to the listener passed in here, not to
     * the stored field.
     */
    public void showVideoAd(Activity activity, NGRewardVideoAd ngRewardVideoAd, ZwVideoListener videoListener) {
        ZwLoadingDialog.cancelDialogForLoading();
        ngRewardVideoAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                videoListener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                videoListener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                videoListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                videoListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                videoListener.onVideoError();
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                // The reward flag, integer and bundle go to the caller unchanged.
                videoListener.onRewardArrived(b, i, bundle);
            }

            @Override
            public void onSkippedVideo() {
                videoListener.onSkippedVideo();
            }
        });
        ngRewardVideoAd.showRewardVideoAd(activity);
    }


    /**
     * Does nothing if no ad has loaded or the ad has no mediation manager. The reference is kept
     * afterwards, so calling this again reaches the same manager.
     */
    public void destroy() {
        if (mNGRewardVideoAd != null && mNGRewardVideoAd.getMediationManager() !=null){
            mNGRewardVideoAd.getMediationManager().destroy();
        }
    }
}
