/*
 * Process-wide fields shared across the SDK: the meta-data ids from cpInitSDK, the logged-in user,
 * the context and the server base, to which request paths are appended directly, so it ends with a
 * slash.
 */
package com.fenledor.mobile.base;

import android.content.Context;

import com.fenledor.mobile.net.entity.UserData;

public class ZwBaseInfo {
    public static Context gContext;
    public static String gGame_id;
    public static String gGame_pkg;
    public static String gPartner_id;
    /**
     * Null when nobody is logged in; logout and ZwSDK.setUserNull clear it.
     */
    public static UserData gUser;
    /**
     * The SDK server's base URL; a game or a test may point it at another server.
     */
    public static String gServerUrl = "https://sdk.game-sdk.example/v3/";
}
