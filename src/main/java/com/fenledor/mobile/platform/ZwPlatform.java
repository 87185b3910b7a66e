/*
 * Acts as the facade the game calls for SDK work. It stores the calling activity in
 * ZwBaseInfo.gContext and holds initialisation back until the stored "isAgreeServiceAndPrivacy"
 * flag is set. Login, logout, payment, role data, exit and account deletion are forwarded to the
 * ZwConnectSDK singleton. Each lifecycle hook logs and relays its Activity callback to ZwSDK, and
 * onDestroy also lets UCSDK unregister its event receiver. init or getPrivacy must run before
 * initGameSdk, since that method casts the stored context back to Activity and passes on the
 * listener that init saved.
 */
package com.fenledor.mobile.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.activity.login.ZwSelectLoginActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZwWebViewDialog;
import com.fenledor.mobile.ucgame.UCSDK;
import com.fenledor.mobile.utils.PermissionsUtils;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.video.VideoSDK;
import com.fenledor.mobile.video.ZwVideoListener;

/**
 * cp测平台类
 */

public class ZwPlatform {
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static ZwPlatform instance;
    /**
     * Orientation codes for the caller; zwSetScreenOrientation passes its int on unchanged without
     * checking it against these.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;

    private boolean mIsMoreAct = false;

    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static ZwPlatform getInstance(){
        if (instance == null){
            instance = new ZwPlatform();
        }
        return instance;
    }

    /**
     * Saved by init and handed to ZwConnectSDK in initGameSdk; it stays null until init has run.
     */
    private ZwInitListener initListener;
    /**
     * Saved by getPrivacy; setPrivacyListener dereferences it, so getPrivacy must have stored a
     * listener first.
     */
    private ZwPrivacyListener privacyListener;
    /**
     * 初始化sdk
     * @param activity
     */
    public void init(Activity activity, ZwInitListener cb) {
        // Stored first because initGameSdk reads this field, both on the direct path below and
        // whenever initGame is called later.
        this.initListener = cb;
        // The activity becomes the shared context that initGameSdk casts back to Activity.
        ZwBaseInfo.gContext = activity;
        Log.e("fenledor", "init: " + this.initListener);
        // Without a stored agreement, the login selection screen opens in privacy mode and init
        // stops there, with no SDK initialisation on this call.
        if (!ZwUtils.getStringKeyForBoolValue(activity, "isAgreeServiceAndPrivacy")){
            Intent intent = new Intent(activity, ZwSelectLoginActivity.class);
            intent.putExtra("isPrivacy",true);
            activity.startActivity(intent);
        }else{
            // Initialisation runs only while ZwSDK has no init data, so calling init again after a
            // successful init does not start the chain a second time.
            if (ZwSDK.getInstance().getInitData() == null){
                initGame(activity);
            }
        }
    }

    public void initGame(Activity activity){
        Log.e("fenledor", "look privacy success");

        // Hands the stored context and initListener to ZwConnectSDK before the result step below
        // runs.
        initGameSdk();

        // Non-fenledor builds let the channel SDK report the init result; the fenledor build reports
        // code 1 at once.
        if (!ZwConnectSDK.getInstance().isFenledor()){
            ZwConnectSDK.getInstance().channelInit(activity);
        }else {
            ZwSDK.getInstance().onResult(1,"fenledor sdk init success");
        }
    }

    /**
     * 查看用户协议和隐私协议，游戏平台同意用户协议和隐私协议后调用
     * @param activity
     * @param privacyListener
     */
    public void getPrivacy(final Activity activity, ZwPrivacyListener privacyListener) {
        // Mirrors init. When agreement is already stored, it answers at once through
        // setPrivacyListener with true instead of opening the screen.
        this.privacyListener = privacyListener;
        ZwBaseInfo.gContext = activity;
        if (!ZwUtils.getStringKeyForBoolValue(activity, "isAgreeServiceAndPrivacy")){
            Intent intent = new Intent(activity, ZwSelectLoginActivity.class);
            intent.putExtra("isPrivacy",true);
            activity.startActivity(intent);
        }else{
            setPrivacyListener();
        }
    }

    public void getUserAndPrivacy(final Activity activity, int type) {
        // Dialogs have to be shown on the UI thread, so the work is posted there whatever thread
        // calls this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type 1 opens the user agreement page; every other value, including 0 or
                // negatives, opens the privacy page.
                if (type == 1){
                    ZwWebViewDialog.showDialog(activity, "https://cdn.game-sdk.example/privacy/agreement.html");
                }else {
                    ZwWebViewDialog.showDialog(activity, "https://cdn.game-sdk.example/privacy/privacy.html");
                }
            }
        });
    }

    public void setPrivacyListener(){
        // Always reports agreement as true to the listener that getPrivacy stored.
        privacyListener.isAgree(true);
    }

    public ZwPrivacyListener getPrivacyListener(){
        return privacyListener;
    }
    /**
     * 初始化sdk中cp使用的继承接口
     */
    public void initGameSdk(){
        // The cast is valid only after init or getPrivacy has stored an Activity in gContext.
        ZwConnectSDK.getInstance().cpInitSDK((Activity) ZwBaseInfo.gContext, initListener);
    }

    /**
     * 游戏登录
     * @param activity
     */
    public void login(final Activity activity) {
        ZwConnectSDK.getInstance().loginSDK(activity);
    }

    /**
     * 注销用户，退回登录界面
     * @param activity
     */
    public void logout(final Activity activity) {
        ZwConnectSDK.getInstance().logout(activity);
    }

    public void queryAntiAddiction(final Activity activity) {
    }

    /**
     * 上传游戏角色信息
     */
    public void submitExtraData(ZwUserExtraData userExtraData){
        ZwConnectSDK.getInstance().submitExtraData(userExtraData);
    }

    /**
     * 退出SDK
     * @param activity
     */
    public void exitSDK(Activity activity) {
        ZwConnectSDK.getInstance().exitSDK(activity);
    }

    /**
     *退出游戏，接入渠道需要在cp代码中调用exitGame方法
     * @param activity
     */
    public  void exitGame(Activity activity){
        // Only logs; onDestroy calls it before ZwSDK is torn down.
        Log.e("fenledor", "exitGame: ");
    }

    /**
     * 下单方法
     * @param activity
     * @param zwPayInfo
     */
    public void pay(Activity activity, ZwPayParams zwPayInfo) {
        ZwConnectSDK.getInstance().pay(activity, zwPayInfo);
    }
    /**
     * 注销账号
     * @param activity
     */
    public void deleteAccount(Activity activity) {
        ZwConnectSDK.getInstance().deleteAccount(activity);
    }

    /**
     * 官方客服
     * @param activity
     */
    public void service(final Activity activity) {
        // Builds the query as key=value pairs joined by "&", appending the values as they are. For
        // example, user 42, game 7, package p and partner 3 give
        // user_id=42&game_id=7&game_pkg=p&partner_id=3.
        StringBuffer sb = new StringBuffer();
        sb.append("user_id");
        sb.append("=");
        sb.append(ZwSDK.getInstance().getSDKUserID());
        sb.append("&");
        sb.append("game_id");
        sb.append("=");
        sb.append(ZwBaseInfo.gGame_id);
        sb.append("&");
        sb.append("game_pkg");
        sb.append("=");
        sb.append(ZwBaseInfo.gGame_pkg);
        sb.append("&");
        sb.append("partner_id");
        sb.append("=");
        sb.append(ZwBaseInfo.gPartner_id);
        // The support page opens in ZwCommonWebActivity, which receives the full address in the
        // "url" extra.
        Intent intent = new Intent(activity, ZwCommonWebActivity.class);
        intent.putExtra("url", "https://sdk.game-sdk.example/v3/game/gamekefu?" + sb);
        activity.startActivity(intent);
    }

    /**
     * cp设置游戏屏幕方向
     */
    public void zwSetScreenOrientation(int type) {
        ZwControlCenter.getInstance().setScreenOrientation(type);
    }
    public String getZwSdkVersion() {
        // Returned as a fixed string, not read from build data.
        return "3.0.0";
    }


    /**
     * 启动页面中 onCreate 方法中调用
     * @param activity
     */
    public void onLauncherCreate(Activity activity){
    }
    /**
     * 启动页面中 onResume 方法中调用，部分渠道可能需要
     * @param activity
     */
    public void onLauncherResume(Activity activity){
    }
    /**
     * 启动页面中 onNewIntent 方法中调用，部分渠道可能需要
     * @param intent
     */
    public void onLauncherNewIntent(Intent intent){
    }
    /**
     * 游戏中 onCreate 方法中调用
     * @param activity
     */
    public void onCreate(Activity activity) {
        Log.e("fenledor", "onCreate");
        ZwSDK.getInstance().onCreate();
    }
    /**
     * 游戏中 onStart 方法中调用
     * @param activity
     */
    public void onStart(Activity activity) {
        Log.e("fenledor", "onStart");
        ZwSDK.getInstance().onStart();
    }
    /**
     * 游戏中 onResume 方法中调用
     * @param activity
     */
    public void onResume(Activity activity) {
        Log.e("fenledor", "onResume");
        ZwSDK.getInstance().onResume();
    }
    /**
     * 游戏中 onPause 方法中调用
     * @param activity
     */
    public void onPause(Activity activity) {
        Log.e("fenledor", "onPause");
        ZwSDK.getInstance().onPause();
    }
    /**
     * 游戏中 onStop 方法中调用
     * @param activity
     */
    public void onStop(Activity activity) {
        Log.e("fenledor", "onStop");
        ZwSDK.getInstance().onStop();
    }
    /**
     * 游戏中 onDestroy 方法中调用
     * @param activity
     */
    public void onDestroy(Activity activity) {
        Log.e("fenledor", "onDestroy");
        // Order matters: exitGame logs first, then ZwSDK is destroyed, then UCSDK unregisters its
        // event receiver if initSDK had registered one.
        exitGame(activity);
        ZwSDK.getInstance().onDestroy();
        UCSDK.getInstance().onDestroy();
    }
    /**
     * 游戏中 onRestart 方法中调用
     * @param activity
     */
    public void onRestart(Activity activity) {
        Log.e("fenledor", "onRestart");
        ZwSDK.getInstance().onRestart();
    }
    /**
     * 游戏中 onBackPressed 方法中调用
     */
    public void onBackPressed() {
        Log.e("fenledor", "onBackPressed");
        ZwSDK.getInstance().onBackPressed();
    }
    /**
     * 游戏中 onConfigurationChanged 方法中调用
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("fenledor", "onConfigurationChanged");
        ZwSDK.getInstance().onConfigurationChanged(newConfig);
    }
    /**
     * 游戏中 onRequestPermissionResult 方法中调用
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("fenledor", "onRequestPermissionResult");
        // The permission helper sees the result before ZwSDK does, and both get the same arrays.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        ZwSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
    /**
     * 游戏中 onNewIntent 方法中调用
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Log.e("fenledor", "onNewIntent");
        ZwSDK.getInstance().onNewIntent(intent);
    }
    /**
     * 游戏中 onActivityResult 方法中调用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("fenledor", "onActivityResult");
        ZwSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 游戏中 onWindowFocusChanged() 方法中调用
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("fenledor", "onWindowFocusChanged");
        ZwSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void showAdVideo(Activity activity, ZwVideoListener zwVideoListener){
        // VideoSDK is initialised by UCSDK when the UC init succeeds, so ads depend on that init
        // having completed.
        VideoSDK.getInstance().showAdVideo(activity,zwVideoListener);
    }
}
