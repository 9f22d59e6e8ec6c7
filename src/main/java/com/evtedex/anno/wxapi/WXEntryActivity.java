/*
 * Receives WeChat SDK callbacks for sharing and auth. Each incoming intent is parsed by the
 * chat-share singleton's IWXAPI with this activity as handler, then passed to a shared
 * WXAPIEventHandler. A response is routed to the chat or timeline share listener by its type and
 * mapped by error code to success, cancel or failure. The matching pending share model is then
 * cleared, and the activity finishes.
 */
package com.evtedex.anno.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtedex.auth.WXAPIEventHandler;
import com.evtedex.commonlib.share.ShareListener;
import com.evtedex.share.type.WeiXinApi;
import com.evtedex.share.type.WeiXinTimeLineApi;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final WXAPIEventHandler apiEventHandler = new WXAPIEventHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("weixin share activity onCreate:");
        // The chat-share API parses the intent whatever the share type, so timeline responses also
        // arrive through this call.
        WeiXinApi.getInstance().getIWXAPI().handleIntent(this.getIntent(), this);
        apiEventHandler.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("weixin share activity onNewIntent:");
        WeiXinApi.getInstance().getIWXAPI().handleIntent(intent, this);
        apiEventHandler.onNewIntent(this, intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.d("weixin share activity onReq:" + baseReq.openId);
        apiEventHandler.onReq(baseReq);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d("weixin share activity onResp:" + baseResp.errCode);
        int type = baseResp.getType();
        // Defaults to the chat listener, so response types other than 0 or 1 still report to it.
        ShareListener shareListener = WeiXinApi.getInstance().getShareListener();
        // type 1: timeline share, type 0: chat share
        if (type == 1) {
            shareListener = WeiXinTimeLineApi.getInstance().getShareListener();
        } else if (type == 0) {
            shareListener = WeiXinApi.getInstance().getShareListener();
        }

        // A null listener only skips reporting; clearing the model and forwarding below still run.
        if (shareListener != null) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    shareListener.onSuccess();
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    shareListener.onCancel();
                    break;
                }
                // Denied auth carries the SDK's errStr; all other unmatched codes get a fixed
                // message.
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    shareListener.onFail(new RuntimeException(baseResp.errStr));
                    break;
                }
                default: {
                    shareListener.onFail(new RuntimeException("unknown winxin share return code"));
                    break;
                }
            }
        }

        // Only types 0 and 1 clear a share model; any other type leaves both untouched.
        if (type == 1) {
            WeiXinTimeLineApi.getInstance().updateShareModel(null);
        } else if (type == 0) {
            WeiXinApi.getInstance().updateShareModel(null);
        }

        // Runs after the share listeners for every response, whatever its type.
        apiEventHandler.onResp(baseResp);
        finish();
    }
}
