/*
 * Holds the session state the game sees: the listener and application meta-data stored by init,
 * and the token from the last login. Results from the rest of the SDK reach the game's listener
 * through onResult and onLoginResult, so init has to run before either of them is called. The
 * singleton is created on first use.
 */
package com.fenledor.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.video.VideoSDK;

/**
 * Holds the game's init data, listener and login token; the UC build has no work in the lifecycle hooks
 * but onDestroy, which drops the init data and releases the last reward video.
 */
public class ZwSDK {
    private static ZwSDK instance;
    /**
     * The meta-data Bundle read in init; null before init and again after onDestroy.
     */
    private Bundle initData;
    private ZwInitListener initListener;
    private ZwToken token;

    public static ZwSDK getInstance() {
        if (instance == null) {
            instance = new ZwSDK();
        }
        return instance;
    }

    /**
     * ZwConnectSDK.cpInitSDK calls this after copying the game id, package and partner id into
     * ZwBaseInfo.
     */
    public void init(Activity activity, ZwInitListener initListener) {
        this.initListener = initListener;
        initData = ZwUtils.getMetaData(activity);
    }

    public Bundle getInitData() {
        return initData;
    }

    public void onResult(int code, String msg) {
        Log.e("fenledor", "onResult: " + code + " " + msg);
        // Needs init first, because initListener is only set there.
        initListener.onResult(code, msg);
    }

    public void onLoginResult(ZwToken token) {
        // Stored before the game is told, so getSDKUserID already answers inside the game's
        // onLoginResult.
        this.token = token;
        initListener.onLoginResult(token);
    }

    public ZwToken getZWToken() {
        return token;
    }

    public String getSDKUserID() {
        // Null before the first login; after it, the server's user_id text.
        return token == null ? null : token.getSdkUserID();
    }

    public void setUserNull() {
        // Clears the shared user, so a later pay needs a new login first, because ZwConnectSDK.pay
        // reads its sdk token from there.
        ZwBaseInfo.gUser = null;
    }

    public void onCreate() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onRestart() {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onWindowFocusChanged(boolean hasFocus) {}

    public void onDestroy() {
        // After this, getInitData returns null until init runs again.
        initData = null;
        VideoSDK.getInstance().destroy();
    }
}
