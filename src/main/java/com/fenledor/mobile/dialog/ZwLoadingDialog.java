/*
 * Shows and hides one indeterminate progress dialog kept in a static field; only the dialog from
 * the latest show is tracked, and cancel does nothing when there is none.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class ZwLoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialogForLoading(Activity activity, String text, boolean cancelable) {
        // cancelable decides whether the back key may dismiss the dialog.
        dialog = ProgressDialog.show(activity, null, text, true, cancelable);
    }

    public static void cancelDialogForLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
