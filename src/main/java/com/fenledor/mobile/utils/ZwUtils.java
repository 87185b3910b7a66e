/*
 * Static helpers for three things: the SDK's private preferences file, the game's application
 * meta-data, and a one-second click throttle kept in a static field.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

public class ZwUtils {
    private static final int FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("fenledor", Context.MODE_PRIVATE);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // A missing key reads as false, so consent counts as not given until it is stored.
        return preferences(context).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as null.
        return preferences(context).getString(key, null);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply updates memory at once and writes the file in the background.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The meta-data of the game's application element.
     */
    public static Bundle getMetaData(Context context) {
        try {
            // Can be null when the application declares no meta-data.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static int getIntFromMetaData(Context context, String key) {
        // A missing key gives 0, the Bundle default.
        return getMetaData(context).getInt(key);
    }

    /**
     * A numeric value comes back as its text; a missing one as null.
     */
    public static String getStringFromMetaData(Context context, String key) {
        // Bundle.get keeps the stored type, so an integer 1001 comes back as the text 1001.
        Object value = getMetaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * True when the call may go ahead: the first call, or one at least FAST_CLICK_INTERVAL ms after the last.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 marks the first call. For calls at 5000 ms and 5600 ms, the second is
        // refused; a refused call does not move lastClickTime, so a call at 6000 ms goes ahead.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
