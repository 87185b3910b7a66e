/*
 * Asks the player for consent before the SDK starts. Two links show the agreement and privacy
 * pages through ZwPlatform.getUserAndPrivacy, one button records consent and another just closes
 * the screen. Agreeing writes the consent flag first. It then either answers a pending getPrivacy
 * listener or runs ZwPlatform.initGame, never both, and finally closes the screen.
 */
package com.fenledor.mobile.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * The privacy screen: agree stores the consent and goes on with getPrivacy's listener or with initGame.
 */
public class ZwSelectLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZwControlCenter.getInstance().applyScreenOrientation(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        add(layout, new TextView(this), "请阅读并同意《用户协议》和《隐私政策》后开始游戏。", null);
        // 1 selects the user agreement and 2 the privacy policy, as the pages loaded in the test
        // show.
        add(layout, new TextView(this), "《用户协议》", v -> ZwPlatform.getInstance().getUserAndPrivacy(this, 1));
        add(layout, new TextView(this), "《隐私政策》", v -> ZwPlatform.getInstance().getUserAndPrivacy(this, 2));
        add(layout, new Button(this), "同意", v -> agree());
        // Declining only finishes: no consent is stored and the game gets no result code.
        add(layout, new Button(this), "不同意", v -> finish());
        setContentView(layout);
    }

    private void add(LinearLayout layout, TextView view, String text, View.OnClickListener listener) {
        view.setText(text);
        view.setOnClickListener(listener);
        layout.addView(view);
    }

    private void agree() {
        // Written before the next step, so a later getPrivacy or init finds consent already given
        // and does not open this screen again.
        ZwUtils.setSharePreferences(this, "isAgreeServiceAndPrivacy", true);
        // A listener left by getPrivacy takes priority; the game is then not initialised here, so
        // no result 1 arrives.
        if (ZwPlatform.getInstance().getPrivacyListener() != null) {
            ZwPlatform.getInstance().setPrivacyListener();
        } else {
            // Relies on ZwBaseInfo.gContext holding the game's Activity; init goes on from there
            // and reports 1 or 2.
            ZwPlatform.getInstance().initGame((Activity) ZwBaseInfo.gContext);
        }
        finish();
    }
}
