/*
 * Full-screen WebView for the SDK's own pages, opened by ZwConnectSDK.deleteAccount and by
 * ZwPlatform's service page; it applies the game's orientation, turns on JavaScript and loads the
 * url extra.
 */
package com.fenledor.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenledor.mobile.platform.ZwControlCenter;

/**
 * A web page of the SDK's (customer service, account deletion); the url comes in the extra "url".
 */
public class ZwCommonWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the page opens already in the game's orientation; if
        // the game set none, the orientation stays unspecified.
        ZwControlCenter.getInstance().applyScreenOrientation(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }
}
