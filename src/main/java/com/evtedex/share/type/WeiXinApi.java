/*
 * Lazily creates one shared WeChat API handle registered with the app id from BbEnv, builds a
 * WXMediaMessage from a ShareContent and sends it to the chat scene. onShare checks that the app
 * is installed and picks an image or webpage payload. It then stores the content through
 * updateShareModel before calling sendReq, so getShareListener can find the listener when the
 * reply arrives. Subclasses change the target by overriding scene() and can change where the
 * pending content is kept.
 */
package com.evtedex.share.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.CodeException;
import com.evtedex.commonlib.share.ShareContent;
import com.evtedex.commonlib.share.ShareContentType;
import com.evtedex.commonlib.share.ShareListener;
import com.evtedex.commonlib.share.ShareType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share to a WeChat chat through the WeChat SDK. The content being shared is kept until
 * WXEntryActivity delivers the result to its listener and clears it.
 */
public class WeiXinApi extends ShareType {
    /**
     * Holds the singleton of this class only; a subclass keeps its own instance field.
     */
    private static WeiXinApi instance;

    private IWXAPI iwxapi;
    private ShareContent shareModel;

    public static synchronized WeiXinApi getInstance() {
        if (instance == null) {
            instance = new WeiXinApi();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create and register the handle only once; later
     * calls reuse the cached handle.
     */
    public synchronized IWXAPI getIWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BbEnv.getApplication(), BbEnv.getIns().getWechatAppId(), true);
            iwxapi.registerApp(BbEnv.getIns().getWechatAppId());
        }
        return iwxapi;
    }

    /**
     * Returns null when no content has been stored yet or the stored content was replaced with
     * null.
     */
    public ShareListener getShareListener() {
        return shareModel == null ? null : shareModel.getShareListener();
    }

    public void updateShareModel(ShareContent shareModel) {
        this.shareModel = shareModel;
    }

    protected int scene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public String getShareName(Context context) {
        return context.getString(R.string.share_weixin);
    }

    @Override
    public Drawable getShareDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.share_weixin);
    }

    @Override
    public String getShareId() {
        return "wechat_friends";
    }

    @Override
    public void onShare(ShareContent content) {
        if (!getIWXAPI().isWXAppInstalled()) {
            fail(content, CodeException.ErrorCode.WINXIN_NOT_INSTALLED);
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = content.getTitle();
        message.description = content.getContent();
        Bitmap bitmap = content.getImageBitmap();
        // An image payload is used only when the content is typed IMAGE and actually has a bitmap.
        // Otherwise, including an IMAGE type with no bitmap, a webpage carrying the content URL is
        // sent.
        if (content.getContentType() == ShareContentType.IMAGE && bitmap != null) {
            message.mediaObject = new WXImageObject(bitmap);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.getUrl();
            message.mediaObject = webpage;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the share id followed by the current millisecond count, for
        // example "wechat_friends" plus that number, so each request gets its own tag.
        req.transaction = getShareId() + System.currentTimeMillis();
        req.message = message;
        req.scene = scene();
        // The content is stored before sendReq so it is already in place when the result comes
        // back. Each new share replaces whatever was stored before.
        updateShareModel(content);
        getIWXAPI().sendReq(req);
    }

    /**
     * Reports the error code to the content's own listener, if it has one. Nothing is stored, so a
     * failed share leaves any earlier pending content as it was.
     */
    protected void fail(ShareContent content, CodeException.ErrorCode code) {
        if (content.getShareListener() != null) {
            content.getShareListener().onFail(new CodeException(code));
        }
    }
}
