/*
 * Plays the part of a host game for the SDK. Every lifecycle callback it gets is forwarded to
 * ZwPlatform's singleton, and onCreate starts SDK init with this activity as the ZwInitListener.
 * The result codes and login tokens the SDK reports come back through onResult and onLoginResult.
 * They are kept in public fields, which ZwPlatformTest reads. Each hook calls super first and then
 * forwards the same event.
 */
package com.fenledor.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fenledor.game.sdk.ZwToken;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: forwards its lifecycle to ZwPlatform and starts init; it keeps what the SDK reported.
 */
public class GameActivity extends Activity implements ZwInitListener {
    /**
     * Every result code in arrival order, for example [1] after a start with consent already
     * given, or [1, 8] once a logout follows; this class never clears it.
     */
    public final List<Integer> results = new ArrayList<>();
    /**
     * The latest token passed to onLoginResult; this class never clears it, so tests set it to
     * null before waiting for the next login.
     */
    public ZwToken token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ZwPlatform hears of the creation before init is called on the next line.
        ZwPlatform.getInstance().onCreate(this);
        // Passes this activity both as the Activity and as the listener, so every code and token
        // the SDK reports lands in results and token.
        ZwPlatform.getInstance().init(this, this);
    }

    @Override
    public void onResult(int code, String msg) {
        Log.i("demo", "onResult " + code + " " + msg);
        results.add(code);
    }

    @Override
    public void onLoginResult(ZwToken token) {
        Log.i("demo", "logged in as " + token.getUserID());
        this.token = token;
    }

    @Override
    protected void onStart() { super.onStart(); ZwPlatform.getInstance().onStart(this); }
    @Override
    protected void onResume() { super.onResume(); ZwPlatform.getInstance().onResume(this); }
    @Override
    protected void onPause() { super.onPause(); ZwPlatform.getInstance().onPause(this); }
    @Override
    protected void onStop() { super.onStop(); ZwPlatform.getInstance().onStop(this); }
    @Override
    protected void onRestart() { super.onRestart(); ZwPlatform.getInstance().onRestart(this); }
    @Override
    protected void onDestroy() { super.onDestroy(); ZwPlatform.getInstance().onDestroy(this); }
    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); ZwPlatform.getInstance().onNewIntent(intent); }
    @Override
    public void onBackPressed() { super.onBackPressed(); ZwPlatform.getInstance().onBackPressed(); }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ZwPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZwPlatform.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZwPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed along with the arrays; ZwPlatformTest sees a denied permission
        // end in a toast that names it.
        ZwPlatform.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
