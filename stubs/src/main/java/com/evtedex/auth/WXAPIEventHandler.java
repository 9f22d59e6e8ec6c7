// Stand-in for the auth SDK's WeChat event handler that WXEntryActivity feeds: in this stand-in,
// WeChat sign-in answers through AuthKit's chooser, so no WeChat request or response reaches it.
package com.evtedex.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIEventHandler {

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
