/*
 * Wraps the login request: the UC ids and the game's meta-data ids go to uc/login, and the parsed
 * UCUserBean comes back through the callback on the main thread.
 */
package com.fenledor.mobile.net.api;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.ZwHttpHelper;
import com.fenledor.mobile.net.entity.UCUserBean;

public class LoginImplAPI {
    /**
     * Exchanges the UC sid (and the uid of the last login, if any) for the SDK's user.
     */
    public static void channelLogin(String uid, String sid, ZwHttpCallback<UCUserBean> callback) {
        // A null uid on a first login is dropped from the form, as is any game id missing from the
        // meta-data.
        ZwHttpHelper.post("uc/login", UCUserBean.class, callback, "uid", uid, "sid", sid,
                "game_id", ZwBaseInfo.gGame_id, "game_pkg", ZwBaseInfo.gGame_pkg, "partner_id", ZwBaseInfo.gPartner_id);
    }
}
