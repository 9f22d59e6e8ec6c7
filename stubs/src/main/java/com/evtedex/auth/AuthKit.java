// Stand-in for the WeChat, Google and Facebook sign-in SDKs (outside services, none can be had
// here): no real sign-in. Each sign-in asks the user to pick an account and hands the flow the
// token that choice gives, "<channel>:<account>"; backing out cancels.
package com.evtedex.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evtedex.flow.ThirdAuthFlow;

public class AuthKit {
    public static final int WECHAT = 0;
    public static final int GOOGLE = 2;
    public static final int FACEBOOK = 3;

    /** The accounts the chooser offers. */
    public static String[] accounts = {"demo", "newcomer"};

    private final Activity activity;
    private final ThirdAuthFlow flow;
    private String wechatAppId;
    private String googleAppId;
    private boolean facebook;

    public AuthKit(Activity activity, ThirdAuthFlow flow) {
        this.activity = activity;
        this.flow = flow;
    }

    public AuthKit initWechat(String appId) {
        wechatAppId = appId;
        return this;
    }

    public AuthKit initFacebook() {
        facebook = true;
        return this;
    }

    public AuthKit initGoogle(String appId) {
        googleAppId = appId;
        return this;
    }

    public boolean isWxInstalled() {
        return wechatAppId != null && !wechatAppId.isEmpty();
    }

    public boolean isGoogleAvailable() {
        return googleAppId != null && !googleAppId.isEmpty();
    }

    public void withWechat() {
        signIn(WECHAT);
    }

    public void withGoogle() {
        signIn(GOOGLE);
    }

    public void withFacebook() {
        if (facebook) {
            signIn(FACEBOOK);
        }
    }

    /** The real SDKs return here; the chooser answers directly, so nothing comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn(int channel) {
        flow.onAuthStart(channel);
        new AlertDialog.Builder(activity)
                .setItems(accounts, (dialog, which) -> flow.onAuthToken(channel, channel + ":" + accounts[which]))
                .setOnCancelListener(dialog -> flow.onAuthCancel(channel))
                .show();
    }
}
