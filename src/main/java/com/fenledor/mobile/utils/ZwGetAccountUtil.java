/*
 * Saves the channel login details as four separate string entries in the SDK's preferences file;
 * each write goes to disk in the background.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

public class ZwGetAccountUtil {
    /**
     * Keeps the channel account in the SDK's preferences.
     */
    public static void saveChannelLoginInfo(Context context, String username, String password, String uid, String sdkToken) {
        ZwUtils.setSharePreferences(context, "fenledor_username", username);
        ZwUtils.setSharePreferences(context, "fenledor_password", password);
        ZwUtils.setSharePreferences(context, "fenledor_uid", uid);
        ZwUtils.setSharePreferences(context, "fenledor_sdk_token", sdkToken);
    }
}
