/*
 * Stores the orientation index the game picked; ZwSelectLoginActivity and ZwCommonWebActivity each
 * call applyScreenOrientation in onCreate to take it.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Keeps the screen orientation the game set; the SDK's own screens take it when they open.
 */
public class ZwControlCenter {
    private static ZwControlCenter instance;
    /**
     * Indexed by the stored type: 0 portrait, 1 landscape, 2 sensor, 3 sensor landscape.
     */
    private static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};
    /**
     * Null until set; SDK screens then keep their default orientation.
     */
    private Integer screenOrientation;

    public static ZwControlCenter getInstance() {
        if (instance == null) {
            instance = new ZwControlCenter();
        }
        return instance;
    }

    /**
     * No range check here; a type outside 0 to 3 throws only when a screen applies it.
     */
    public void setScreenOrientation(int type) {
        screenOrientation = type;
    }

    public void applyScreenOrientation(Activity activity) {
        if (screenOrientation != null) {
            activity.setRequestedOrientation(ORIENTATIONS[screenOrientation]);
        }
    }
}
