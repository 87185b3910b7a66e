/*
 * Wraps the UC game SDK. initSDK reads uc_gameId and uc_orientation from manifest meta-data,
 * initialises UC and registers one event receiver. That receiver turns UC events into
 * ZwSDK.onResult codes: 1/2 for init, 5 for login failure, 8/9 for logout and 10/11 for payment.
 * On a successful login, the UC sid is exchanged through LoginImplAPI for a platform user, and
 * accountId and ZwBaseInfo.gUser are stored; pay and the pay-exit order check read them later. pay
 * also needs sign and orderId to have been set through their setters. An account switch sets
 * isSwitch, so logout then clears local session state instead of calling UC.
 */
package com.fenledor.mobile.ucgame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.entity.UCPayResultBean;
import com.fenledor.mobile.net.entity.UCUserBean;
import com.fenledor.mobile.net.entity.UserData;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.video.VideoSDK;

import org.json.JSONObject;

public class UCSDK {
    private static final String TAG = "fenledor";
    private static UCSDK instance = null;
    /**
     * Read from manifest meta-data in parseSDKParams and passed to UC as the game id.
     */
    private int gameId;
    /**
     * Only the exact, case-sensitive value "LANDSCAPE" selects landscape; any other value,
     * including a missing one, gives portrait.
     */
    private String orientation;
    /**
     * Kept so onDestroy can unregister it; it stays null until initUCSDK runs.
     */
    private SDKEventReceiver eventReceiver;
    private boolean is_realname;
    private int age;
    /**
     * The openid from the channel login response, sent as accountId in pay and in the order check;
     * it is null before login.
     */
    private String accountId;
    /**
     * Set from outside before pay and sent to UC together with signType MD5.
     */
    private String sign;
    /**
     * pay sends this value as cpOrderId, not the order id in ZwPayParams, which it only logs; the
     * pay-exit check also sends it.
     */
    private String orderId;
    /**
     * Once true, logout takes the local reset branch instead of asking UC to log out.
     */
    private boolean isSwitch;
    private String notifyUrl;

    public static UCSDK getInstance(){
        if (instance == null){
            instance = new UCSDK();
        }
        return instance;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccountId() {
        return accountId;
    }

    //初始化
    public void initSDK(Activity activity){
        // Must come first, because initUCSDK reads gameId and orientation.
        parseSDKParams(activity);
        initUCSDK(activity);


    }

    //解析gameId和orientation
    private void parseSDKParams(Context context) {
        gameId = ZwUtils.getIntFromMetaData(context, "uc_gameId");
        orientation = ZwUtils.getStringFromMetaData(context, "uc_orientation");
        Log.e(TAG, "gameId " + gameId);
        Log.e(TAG, "orientation: " + orientation);
    }

    //sdk初始化
    private void initUCSDK(Activity activity) {
        Log.e(TAG, "onPrivacyAgreed success: ");
        Log.e(TAG, "onPrivacyAgreed success: ");
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // The literal goes on the left, so a null orientation compares as false and falls through
        // to portrait.
        if ("LANDSCAPE".equals(orientation)){
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }else{
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", true);
        // The checked UC exception is rethrown unchecked, so it propagates out of initSDK to the
        // caller.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            throw new RuntimeException(e);
        }
        //注册监听，监听SDK事件
        eventReceiver = new SDKEventReceiver() {
            /**SDK初始化成功的回调.
             * 【只有初始化成功后才可以调用SDK其它接口
             *
             */
            @Subscribe(event = 1) private void onInitSucc() {
                Log.e(TAG, "UConInitSucc: ");
                // Ad video is initialised before code 1 is reported to ZwSDK.
                VideoSDK.getInstance().initAdVideo(activity);
                ZwSDK.getInstance().onResult(1, "fenledor uc sdk init success");
            }

            /**SDK初始化失败的回调
             */
            @Subscribe(event = 2) private void onInitFailed(String data) {
                Log.e(TAG, "onInitFailed: " + data);
                ZwSDK.getInstance().onResult(2, "fenledor uc sdk init fail");
            }



            /**登录成功的回调
             * 用sid到服务端换取用户信息
             */
            @Subscribe(event = 4) private void onLoginSucc(final String sid) {
                Log.e(TAG, "onLoginSucc");
                // The previously stored uid goes with the sid; on success it is overwritten with
                // the server's uid, so the next login sends that value.
                String uid = ZwUtils.getStringKeyForValue(activity, "uid");
                LoginImplAPI.channelLogin(uid, sid, new ZwHttpCallback<UCUserBean>() {
                    @Override
                    public void onSuccess(UCUserBean bean) {
                        // Only response code 200 counts as success; any other code, and a failed
                        // request, both report result 5.
                        if (bean.getCode() == 200){
                            accountId = bean.getData().getOpenid();
                            UserData userData = new UserData();
                            userData.setUser_id(String.valueOf(bean.getData().getUid()));
                            ZwUtils.setSharePreferences(activity,"uid",String.valueOf(bean.getData().getUid()));
                            userData.setAccess_token(bean.getData().getAccess_token());
                            userData.setUsername(bean.getData().getUsername());
                            userData.setPassword(bean.getData().getPassword());
                            userData.setSdk_token(bean.getData().getSdk_token());
                            ZwBaseInfo.gUser = userData;
                            // A non-null password is saved and reported as
                            // channelCallbackCp(false); a null password is saved as "" and
                            // reported as channelCallbackCp(true).
                            if (bean.getData().getPassword() != null){
                                ZwGetAccountUtil.saveChannelLoginInfo(activity,bean.getData().getUsername(),
                                        bean.getData().getPassword(),String.valueOf(bean.getData().getUid()),bean.getData().getSdk_token());
                                ZwLoginControl.getInstance().channelCallbackCp(false);
                            }else {
                                ZwGetAccountUtil.saveChannelLoginInfo(activity,bean.getData().getUsername(),
                                        "",String.valueOf(bean.getData().getUid()),bean.getData().getSdk_token());
                                ZwLoginControl.getInstance().channelCallbackCp(true);
                            }
                        }else{
                            ToastUtil.showShort(activity, "登录失败！" +  bean.getCode() + bean.getMessage());
                            ZwSDK.getInstance().onResult(5, "uc login fail");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showShort(activity, "登录失败！" + msg);
                        ZwSDK.getInstance().onResult(5, "uc login fail");
                    }
                });
            }

            /**登录失败的回调
             *
             */
            @Subscribe(event = 5) private void onLoginFailed(String desc) {
                ToastUtil.showShort(activity, "登录失败");
                Log.e(TAG, "onLoginSucc: " + desc);
                // The UC description is appended directly after the text, so a description "x"
                // gives "uc login failx".
                ZwSDK.getInstance().onResult(5, "uc login fail" + desc);
            }

            /**创建订单的回调.
             */
            @Subscribe(event = 7) private void onCreateOrderSucc(OrderInfo info) {
                // Order creation is only logged; the payment result is decided when the user
                // leaves the pay center.
                if (info != null) {
                    Log.e(TAG, "onCreateOrderSucc: " + info.toString());
                }
            }

            /**用户退出支付中心的回调
             *
             */
            @Subscribe(event = 8) private void onPayUserExit(OrderInfo info) {
                if (info != null) {
                    // The server check sends the sdk token from gUser, accountId, our orderId and
                    // UC's order id, so a login must have set gUser first. Code 200 reports 10 and
                    // anything else reports 11. A null info reports nothing.
                    PayImplApi.channelCheckOrder(ZwBaseInfo.gUser.getSdk_token(), getAccountId(), getOrderId(), info.getOrderId(), new ZwHttpCallback<UCPayResultBean>() {
                        @Override
                        public void onSuccess(UCPayResultBean bean) {
                            if (bean.getCode() == 200){
                                ZwSDK.getInstance().onResult(10, "uc game pay success");
                            }else {
                                Log.e(TAG, "支付失败或者取消支付" + bean.getCode() + bean.getMessage());
                                ZwSDK.getInstance().onResult(11, "uc game pay fail");
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastUtil.showShort(activity, "支付失败，请重新登录或者联系客服。" + msg);
                            ZwSDK.getInstance().onResult(11, "uc game pay fail");
                        }
                    });

                }
            }

            /**退出成功的回调
             *
             */
            @Subscribe(event = 15) private void onExitSucc() {
                // Finishing the activity and then calling System.exit(0) ends the whole process
                // after UC confirms the exit.
                activity.finish();
                System.exit(0);
            }
            /**注销成功的回调
             *
             */
            @Subscribe(event = 13) private void onLogoutSucc() {
                Log.e(TAG, "ucgame logout success");
                // Token fields are cleared only when a token exists, but auto-login is always
                // switched off and code 8 always reported. The same sequence appears in logout's
                // switch branch, so the two must be kept in step.
                if (ZwSDK.getInstance().getZWToken() != null){
                    ZwSDK.getInstance().getZWToken().setExtension(null);
                    ZwSDK.getInstance().getZWToken().setSdkUserID(null);
                    ZwSDK.getInstance().getZWToken().setSdkUsername(null);
                    ZwSDK.getInstance().getZWToken().setToken(null);
                    ZwSDK.getInstance().getZWToken().setSuc(false);
                    ZwSDK.getInstance().getZWToken().setUserID(0);
                    ZwSDK.getInstance().getZWToken().setUsername(null);
                    ZwSDK.getInstance().setUserNull();
                }

                ZwUtils.setSharePreferences(activity, "fenledor_auto_login", false);

                ZwSDK.getInstance().onResult(8, "logout success");
                HandlerThreadUtils.getInstance().removeCallbacks();
            }
            /**注销失败的回调
             *
             */
            @Subscribe(event = 14) private void onLogoutFailed() {
                ZwSDK.getInstance().onResult(9, "logout fail");
            }

            /**账号切换的回调
             * 标记为切换账号后执行注销
             */
            @Subscribe(event = 23) private void onAccountSwitchRequest(String sid) {
                // The sid is not used here; the flag makes logout below reset local state without
                // calling UC.
                isSwitch = true;
                logout(activity);



            }

        };

        //注册监听SDK事件的接收器对象
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    //调用登录
    public void loginSDK(Activity activity) {

        // UC login is posted to the UI thread; a missing activity or an uninitialised SDK surfaces
        // as a RuntimeException on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    throw new RuntimeException(e);
                } catch (AliNotInitException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    //数据上传
    public void submitExtraData(ZwUserExtraData userExtraData) {
        // Role data is only logged; nothing is sent to UC.
        Log.d(TAG, "RoleID: " + userExtraData.getRoleID());
        Log.d(TAG, "RoleLevel: " + userExtraData.getRoleLevel());
        Log.d(TAG, "RoleName: " + userExtraData.getRoleName());
        Log.d(TAG, "ServerID: " + userExtraData.getServerID());
        Log.d(TAG, "ServerName: " + userExtraData.getServerName());


    }

    //支付
    public void pay(Activity activity,ZwPayParams zwPayInfo){
        Log.d(TAG, "AppId: " + gameId);
        Log.d(TAG, "accountId: " + accountId);
        Log.d(TAG, "OrderID: " + zwPayInfo.getOrderID());
        Log.d(TAG, "ProductDesc: " + zwPayInfo.getProductDesc());
        Log.d(TAG, "ProductName: " + zwPayInfo.getProductName());
        // The price is formatted with two decimals, so a price of 6.0 is logged and sent as
        // "6.00".
        Log.d(TAG, "Price: " + String.format("%.2f",zwPayInfo.getPrice()));
        Log.d(TAG, "Extension: " + zwPayInfo.getExtension());
        Log.d(TAG, "sign: " + getSign());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parameters are built when the runnable runs, so getOrderId and getSign are
                // read at that moment, not when pay was called.
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("amount", String.format("%.2f",zwPayInfo.getPrice()));
                sdkParams.put("cpOrderId", getOrderId());
                sdkParams.put("accountId", accountId);
                sdkParams.put("signType","MD5" );
                sdkParams.put("sign", getSign());
                Log.e(TAG, "sdkParams: " + sdkParams.toString());
                try {
                    UCGameSdk.defaultSdk().pay(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    throw new RuntimeException(e);
                } catch (AliNotInitException e) {
                    throw new RuntimeException(e);
                }
            }
        });

    }

    //退出游戏
    public void exit(Activity activity){
        try {
            // The result arrives as UC event 15, whose handler finishes the activity and exits the
            // process.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException e) {
            throw new RuntimeException(e);
        } catch (AliNotInitException e) {
            throw new RuntimeException(e);
        }

    }


    //拼装第三方登录参数 openId，authToken等
    private String getThirdLoginParam(boolean is_realname,int age,String openId,String authToken) {
        // Builds a JSON object with four keys. An exception from put is printed, and the partly
        // filled object is still returned as a string.
        JSONObject ext = new JSONObject();
        try {
            ext.put("openId", openId);
            ext.put("authToken", authToken);
            ext.put("is_realname", is_realname);
            ext.put("age", age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    //游戏销毁
    public void onDestroy() {
        //在游戏Activity的onDestroy事件中注销SDKEventReceiver
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }

    //注销
    public void logout(Activity activity) {
        // The switch branch resets local state the same way onLogoutSucc does. Otherwise UC is
        // asked to log out, and the outcome arrives later as event 13 or 14.
        if (isSwitch) {
            Log.e(TAG, "ucgame logout success");
            if (ZwSDK.getInstance().getZWToken() != null){
                ZwSDK.getInstance().getZWToken().setExtension(null);
                ZwSDK.getInstance().getZWToken().setSdkUserID(null);
                ZwSDK.getInstance().getZWToken().setSdkUsername(null);
                ZwSDK.getInstance().getZWToken().setToken(null);
                ZwSDK.getInstance().getZWToken().setSuc(false);
                ZwSDK.getInstance().getZWToken().setUserID(0);
                ZwSDK.getInstance().getZWToken().setUsername(null);
                ZwSDK.getInstance().setUserNull();
            }

            ZwUtils.setSharePreferences(activity, "fenledor_auto_login", false);

            ZwSDK.getInstance().onResult(8, "logout success");
            HandlerThreadUtils.getInstance().removeCallbacks();
        } else {
            try {
                UCGameSdk.defaultSdk().logout(activity, null);
            } catch (AliLackActivityException e) {
                throw new RuntimeException(e);
            } catch (AliNotInitException e) {
                throw new RuntimeException(e);
            }
        }


    }
}
