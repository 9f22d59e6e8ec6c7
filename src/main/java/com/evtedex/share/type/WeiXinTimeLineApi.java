/*
 * Sends the same message as the chat share but to the timeline scene. It reuses the chat
 * singleton's API handle and its pending-content slot, so one result path serves both shares.
 * Before delegating to the parent's onShare, it rejects installed WeChat versions whose reported
 * support level is below a fixed threshold.
 */
package com.evtedex.share.type;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.CodeException;
import com.evtedex.commonlib.share.ShareContent;
import com.evtedex.commonlib.share.ShareListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Share to the WeChat moments timeline; needs a WeChat version that supports it.
 */
public class WeiXinTimeLineApi extends WeiXinApi {
    /**
     * Compared with getWXAppSupportAPI(); any value below it counts as lacking timeline support.
     */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
    private static WeiXinTimeLineApi instance;

    public static synchronized WeiXinTimeLineApi getInstance() {
        if (instance == null) {
            instance = new WeiXinTimeLineApi();
        }
        return instance;
    }

    @Override
    public synchronized IWXAPI getIWXAPI() {
        // Delegating keeps a single registered handle instead of creating a second one through the
        // parent's lazy path.
        return WeiXinApi.getInstance().getIWXAPI();
    }

    /**
     * WeChat answers a share of either scene as a send-message result, which WXEntryActivity hands
     * to WeiXinApi's listener, so the timeline keeps its pending share there.
     */
    @Override
    public ShareListener getShareListener() {
        return WeiXinApi.getInstance().getShareListener();
    }

    @Override
    public void updateShareModel(ShareContent shareModel) {
        WeiXinApi.getInstance().updateShareModel(shareModel);
    }

    @Override
    protected int scene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public String getShareName(Context context) {
        return context.getString(R.string.share_weixin_timeline);
    }

    @Override
    public Drawable getShareDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.share_weixin_timeline);
    }

    @Override
    public String getShareId() {
        return "wechat_timeline";
    }

    @Override
    public void onShare(ShareContent content) {
        // The not-installed case passes this check and is left to the parent, so a missing app
        // reports WINXIN_NOT_INSTALLED rather than the timeline error.
        if (getIWXAPI().isWXAppInstalled() && getIWXAPI().getWXAppSupportAPI() < TIMELINE_SUPPORTED_SDK_INT) {
            fail(content, CodeException.ErrorCode.WINXIN_TIMELINE_NOT_SUPPORT);
            return;
        }
        super.onShare(content);
    }
}
