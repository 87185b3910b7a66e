/*
 * Results that come from server replies, such as 11 from a refused order, arrive on the main
 * thread.
 */
package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.ZwToken;

/**
 * The game's listener: result codes (1 init success, 2 init fail, 5 login fail, 8 logout, 9 logout fail,
 * 10 paid, 11 pay fail) and the login token.
 */
public interface ZwInitListener {
    void onResult(int code, String msg);

    void onLoginResult(ZwToken token);
}
