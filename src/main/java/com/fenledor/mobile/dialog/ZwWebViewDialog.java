/*
 * Builds a dialog in code: a close button above a WebView that loads the given url.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog showing a web page (the user agreement or the privacy policy) with a close button.
 */
public class ZwWebViewDialog {
    public static void showDialog(Activity activity, String url) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("关闭");
        // Dismissing only hides this dialog; each call to showDialog builds a new dialog and
        // WebView.
        close.setOnClickListener(v -> dialog.dismiss());
        WebView webView = new WebView(activity);
        // Keeps followed links inside this view; JavaScript stays off here, unlike in
        // ZwCommonWebActivity.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        layout.addView(close);
        layout.addView(webView);
        dialog.setContentView(layout);
        dialog.show();
    }
}
