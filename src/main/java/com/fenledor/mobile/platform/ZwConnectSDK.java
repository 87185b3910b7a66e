/*
 * Routes ZwPlatform's channel calls to UCSDK and handles the parts that need the SDK server.
 * cpInitSDK comes first: it copies the game's meta-data ids into ZwBaseInfo, where every later
 * server request reads them, and registers the listener with ZwSDK. pay asks the server for an
 * order before UC pay opens, and reports any failure to the game as result 11.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Intent;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.entity.UCPayResultBean;
import com.fenledor.mobile.ucgame.UCSDK;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * Connects ZwPlatform to the channel: this build is the UC one.
 */
public class ZwConnectSDK {
    private static ZwConnectSDK instance;

    public static ZwConnectSDK getInstance() {
        if (instance == null) {
            instance = new ZwConnectSDK();
        }
        return instance;
    }

    public boolean isFenledor() {
        return false;
    }

    public void cpInitSDK(Activity activity, ZwInitListener initListener) {
        // Numeric meta-data arrives as text, so an integer 1001 becomes the text 1001; a missing
        // key leaves null, which ZwHttpHelper then leaves out of requests.
        ZwBaseInfo.gGame_id = ZwUtils.getStringFromMetaData(activity, "fenledor_game_id");
        ZwBaseInfo.gGame_pkg = ZwUtils.getStringFromMetaData(activity, "fenledor_game_pkg");
        ZwBaseInfo.gPartner_id = ZwUtils.getStringFromMetaData(activity, "fenledor_partner_id");
        // ZwSDK.init keeps the listener that every later result and token goes to.
        ZwSDK.getInstance().init(activity, initListener);
    }

    public void channelInit(Activity activity) {
        UCSDK.getInstance().initSDK(activity);
    }

    public void loginSDK(Activity activity) {
        UCSDK.getInstance().loginSDK(activity);
    }

    public void logout(Activity activity) {
        UCSDK.getInstance().logout(activity);
    }

    public void submitExtraData(ZwUserExtraData userExtraData) {
        UCSDK.getInstance().submitExtraData(userExtraData);
    }

    public void exitSDK(Activity activity) {
        UCSDK.getInstance().exit(activity);
    }

    /**
     * Asks the server for an order, hands its id and sign to UCSDK, then opens UC pay; no order gives 11.
     */
    public void pay(Activity activity, ZwPayParams zwPayInfo) {
        // Needs a logged-in user: the sdk token comes from ZwBaseInfo.gUser and the account id
        // from UCSDK.
        PayImplApi.channelCreateOrder(ZwBaseInfo.gUser.getSdk_token(), UCSDK.getInstance().getAccountId(), zwPayInfo,
                new ZwHttpCallback<UCPayResultBean>() {
                    @Override
                    public void onSuccess(UCPayResultBean bean) {
                        // Only code 200 opens UC pay; the order id and sign are set on UCSDK first
                        // so its pay can use them.
                        if (bean.getCode() == 200) {
                            UCSDK.getInstance().setOrderId(bean.getData().getOrder_id());
                            UCSDK.getInstance().setSign(bean.getData().getSign());
                            UCSDK.getInstance().pay(activity, zwPayInfo);
                        } else {
                            // Code and message are joined with no space, so code 400 with message
                            // bad gives order fail 400bad.
                            onFailed(bean.getCode() + bean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Network and parse failures land here too, so the game sees 11 whether
                        // the server refused the order or could not be reached.
                        ZwSDK.getInstance().onResult(11, "order fail " + msg);
                    }
                });
    }

    public void deleteAccount(Activity activity) {
        Intent intent = new Intent(activity, ZwCommonWebActivity.class);
        // The host of this page is fixed here and does not follow ZwBaseInfo.gServerUrl; only the
        // user id and game id are added.
        intent.putExtra("url", "https://sdk.game-sdk.example/v3/game/gamezhuxiao?user_id="
                + ZwSDK.getInstance().getSDKUserID() + "&game_id=" + ZwBaseInfo.gGame_id);
        activity.startActivity(intent);
    }
}
