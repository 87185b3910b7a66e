/*
 * Turns the user in ZwBaseInfo.gUser into the ZwToken the game receives, filling the game fields
 * and the sdk fields from the same values.
 */
package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwToken;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.entity.UserData;

public class ZwLoginControl {
    private static ZwLoginControl instance;

    public static ZwLoginControl getInstance() {
        if (instance == null) {
            instance = new ZwLoginControl();
        }
        return instance;
    }

    /**
     * Builds the login token from ZwBaseInfo.gUser and hands it to the game; the flag goes in its extension.
     */
    public void channelCallbackCp(boolean flag) {
        // Needs a logged-in user here; nothing guards against null.
        UserData user = ZwBaseInfo.gUser;
        ZwToken token = new ZwToken();
        token.setSuc(true);
        // user_id must be int text: 42 gives userID 42 and sdkUserID 42, and other text throws
        // NumberFormatException.
        token.setUserID(Integer.parseInt(user.getUser_id()));
        token.setSdkUserID(user.getUser_id());
        token.setUsername(user.getUsername());
        token.setSdkUsername(user.getUsername());
        token.setToken(user.getAccess_token());
        // The flag travels as text, true or false; the login test sees false for a new account and
        // true on the next login.
        token.setExtension(String.valueOf(flag));
        ZwSDK.getInstance().onLoginResult(token);
    }
}
