/*
 * Reports denied runtime permissions to the player in one toast; requestCode is not used.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fenledor.mobile.net.utils.ToastUtil;

public class PermissionsUtils {
    private static PermissionsUtils instance;

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /**
     * Names each denied permission in a short toast.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        StringBuilder denied = new StringBuilder();
        // grantResults must be at least as long as permissions, since it is indexed alongside.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Keeps the text after the last dot, so android.permission.READ_PHONE_STATE shows
                // as READ_PHONE_STATE, and a name without a dot stays whole; a space goes before
                // each name.
                denied.append(' ').append(permissions[i].substring(permissions[i].lastIndexOf('.') + 1));
            }
        }
        // Nothing is shown when every permission was granted or the arrays are empty.
        if (denied.length() > 0) {
            ToastUtil.showShort(activity, "未授予权限:" + denied);
        }
    }
}
