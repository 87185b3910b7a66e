package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

/**
 * Stand-in for the ad SDK (which can't be had here): init fails without an app id; start succeeds.
 */
public class NGAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, NGAdConfig config, Callback callback) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(1, "no app id");
        } else {
            callback.success();
        }
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase();
        }
    }
}
