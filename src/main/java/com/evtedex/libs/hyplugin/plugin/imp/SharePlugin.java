/*
 * Shares a link, text or image to a social channel on behalf of hybrid code. handlerRequest copies
 * the request into instance fields, maps the channel code to a share id and picks a content type.
 * It then loads the icon into bitmaps[0] and, for image shares, the image into bitmaps[1]; doShare
 * finally hands a ShareContent to the matching ShareType from BbEnv. The steps are chained through
 * BitmapCallback because a load may finish later on the main thread, and the fields carry the
 * request's values across those steps. The hybrid callback is answered with failure when a needed
 * load or check fails, otherwise once doShare dispatches; the share's own outcome only appears as
 * a toast.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.share.CodeException;
import com.evtedex.commonlib.share.ShareContent;
import com.evtedex.commonlib.share.ShareContentType;
import com.evtedex.commonlib.share.ShareListener;
import com.evtedex.commonlib.share.ShareType;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.libs.hyplugin.R;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SharePlugin implements HyPlugin {

    /**
     * Maps numeric channel codes from the request to share ids. A code that is not listed is used
     * as the share id itself; for example, "5" becomes system while "abc" stays abc.
     */
    private static final Map CHANNEL_NAMES = new HashMap();

    static {
        CHANNEL_NAMES.put("1", "qq");
        CHANNEL_NAMES.put("2", "wechat_timeline");
        CHANNEL_NAMES.put("3", "wechat_friends");
        CHANNEL_NAMES.put("4", "sina");
        CHANNEL_NAMES.put("5", "system");
    }

    /**
     * Request values held between the asynchronous loading steps and doShare.
     */
    private String channel;
    private int shareType;
    private int iconType;
    private String iconUrl;
    private String imageData;

    private String shareId;
    private String title;
    private String content;
    private String url;

    /**
     * contentType and the two bitmap slots are derived per request: slot 0 holds the icon, and
     * slot 1 holds the image for image shares.
     */
    private ShareContentType contentType;
    private Bitmap[] bitmaps;

    @Override
    public String getPluginName() {
        return "Share";
    }

    @Override
    public int getPluginVersion() {
        return 4;
    }

    @Override
    public void handlerRequest(Object o, HyResponseCallBack hyResponseCallBack, HyView hyView) {
        // Sharing needs an Activity context; any other host fails before the request is parsed.
        if (o == null || !(o instanceof JSONObject)
                || hyView.getContext() == null
                || !(hyView.getContext() instanceof Activity)) {
            hyResponseCallBack.callback(HyDataUtil.getHyFailData());
            return;
        }

        try {
            channel = ((JSONObject) o).optString("channel");
            // type is read with getInt, so a missing or non-numeric type throws and reaches the
            // catch below as a failure. The other keys default to empty or 0.
            shareType = ((JSONObject) o).getInt("type");
            iconType = ((JSONObject) o).optInt("iconType");
            iconUrl = ((JSONObject) o).optString("iconUrl");
            imageData = ((JSONObject) o).optString("imageData");
            title = ((JSONObject) o).optString("title");
            content = ((JSONObject) o).optString("content");
            url = ((JSONObject) o).optString("url");

            final Activity activity = (Activity) hyView.getContext();

            shareId = (String) CHANNEL_NAMES.get(channel);
            if (shareId == null) {
                shareId = channel;
            }
            // Type 1 shares as WEB, 2 as IMAGE, and anything else as DEFAULT. Type 2 also decides
            // which bitmap is sent and whether an image must be loaded.
            contentType = ShareContentType.DEFAULT;
            if (shareType == 1) {
                contentType = ShareContentType.WEB;
            } else if (shareType == 2) {
                contentType = ShareContentType.IMAGE;
            }

            // A fresh array is created per request; both slots stay null until loading fills them.
            bitmaps = new Bitmap[2];
            // A failed icon load is not fatal: it falls back to the bundled icon chosen by
            // iconType and continues.
            if (!TextUtils.isEmpty(iconUrl)) {
                loadBitmap(iconUrl, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        bitmaps[0] = bitmap;
                        loadImageAndShare(activity, hyResponseCallBack);
                    }

                    @Override
                    public void onFail(Exception e) {
                        loadDefaultIcon(hyView.getContext().getResources());
                        loadImageAndShare(activity, hyResponseCallBack);
                    }
                });
            } else {
                loadDefaultIcon(hyView.getContext().getResources());
                loadImageAndShare(activity, hyResponseCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hyResponseCallBack.callback(HyDataUtil.getHyFailData());
        }
    }

    private void loadBitmap(String url, BitmapCallback callback) {
        try {
            // A data URL is decoded synchronously from the part after the first comma, so its
            // callback runs before loadBitmap returns. A data string with no comma throws here and
            // reaches onFail through the outer catch.
            if (url.startsWith("data")) {
                String base64Data = url.split(",")[1];

                byte[] decodedBytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                callback.onLoaded(bitmap);

                return;
            }

            // Anything else is fetched with OkHttp. enqueue delivers results off the calling
            // thread, so both outcomes are posted back to the main looper before the callback sees
            // them.
            ApiWrapper.getInstance().getOkHttpClient(15L).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The IOException is not passed on; callers get a plain Exception.
                            callback.onFail(new Exception());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    Bitmap loaded = null;
                    boolean ok = false;
                    try {
                        // A successful HTTP status counts as loaded even if decodeStream returns
                        // null, in which case onLoaded receives null. A non-success status, or an
                        // exception while reading, reports failure.
                        if (response.isSuccessful()) {
                            loaded = BitmapFactory.decodeStream(response.body().byteStream());
                            ok = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the response whether decoding worked or
                        // threw.
                        response.close();
                    }
                    final Bitmap bitmap = loaded;
                    final boolean success = ok;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // An exception thrown inside the callback leads to an onFail call.
                            try {
                                if (success) {
                                    callback.onLoaded(bitmap);
                                } else {
                                    callback.onFail(new Exception());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail(new Exception());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Errors raised before the request is queued, such as a malformed URL, are reported
            // synchronously.
            e.printStackTrace();
            callback.onFail(new Exception());
        }
    }

    /**
     * iconType 2 selects the artboard drawable; 1 and every other value use the launcher icon.
     */
    private void loadDefaultIcon(Resources resources) {
        if (iconType == 1) {
            bitmaps[0] = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
        } else if (iconType == 2) {
            bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.artboard);
        } else {
            bitmaps[0] = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
        }
    }

    private void loadImageAndShare(final Activity activity, final HyResponseCallBack callback) {
        // Only image shares need the second bitmap. A missing or failed imageData fails the
        // request without sharing, while other types go straight to doShare.
        if (shareType == 2) {
            if (!TextUtils.isEmpty(imageData)) {
                loadBitmap(imageData, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        bitmaps[1] = bitmap;
                        doShare(activity, callback);
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.callback(HyDataUtil.getHyFailData());
                    }
                });
            } else {
                callback.callback(HyDataUtil.getHyFailData());
            }
        } else {
            doShare(activity, callback);
        }
    }

    private void doShare(final Activity activity, final HyResponseCallBack callback) {
        // The global closeShare switch fails the request here, after any loading has already
        // happened.
        if (BbEnv.getBbSwitch().closeShare) {
            callback.callback(HyDataUtil.getHyFailData());
            return;
        }
        // Image shares send the loaded image; other types send the icon.
        Bitmap bitmap = bitmaps[0];
        if (shareType == 2) {
            bitmap = bitmaps[1];
        }
        ShareContent shareContent = new ShareType.Builder(shareId, activity)
                .setTitle(title)
                .setContentType(contentType)
                .setContent(content)
                .setURL(url)
                .setImageBitMap(bitmap)
                .setShareListener(new ShareListener() {
                    // The listener only shows toasts. Its outcome never reaches the hybrid
                    // callback, which is answered at the end of doShare.
                    public void onSuccess() {
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_ok, activity.getString(R.string.share_sucess));
                    }

                    // Known CodeException codes replace the default cancel text with a more
                    // specific message; other failures show the cancel text.
                    public void onFail(Throwable throwable) {
                        String message = activity.getString(R.string.share_cancle);
                        if (throwable instanceof CodeException) {
                            CodeException exception = (CodeException) throwable;
                            if (exception.errorCode == CodeException.ErrorCode.WINXIN_NOT_INSTALLED) {
                                message = activity.getString(R.string.share_weixin_not_install);
                            } else if (exception.errorCode == CodeException.ErrorCode.WINXIN_TIMELINE_NOT_SUPPORT) {
                                message = activity.getString(R.string.share_weixin_timeline_not_support);
                            } else if (exception.errorCode == CodeException.ErrorCode.QQ_NOT_INSTALLED) {
                                message = activity.getString(com.evtedex.commonlib.R.string.share_qq_not_install);
                            } else if (exception.errorCode == CodeException.ErrorCode.WEIBO_NOT_INSTALLED) {
                                message = activity.getString(com.evtedex.commonlib.R.string.share_weibo_not_install);
                            }
                        }
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_cancle, message);
                    }

                    public void onCancel() {
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_cancle, activity.getString(R.string.share_cancle));
                    }
                }).create();
        // The share is dispatched only to the first ShareType whose id equals shareId. With no
        // match nothing is shared, yet success is still returned.
        List<ShareType> customShareTypes = BbEnv.getIns().getDefaultShareType();
        if (customShareTypes != null && customShareTypes.size() > 0) {
            for (int i = 0; i<customShareTypes.size(); i++) {
                // This loop variable shadows the shareType int field inside the loop.
                ShareType shareType = customShareTypes.get(i);
                if (shareType.getShareId() != null && shareType.getShareId().equals(shareId)) {
                    shareType.onShare(shareContent);
                    // On a BaseActivity, the next result for request code 2 is forwarded once to
                    // the same ShareType's onActivityResultCall.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).listenOnActivityResultOnce(2,
                                (requestCode, resultCode, data) -> shareType.onActivityResultCall(data));
                    }
                    break;
                }
            }
        }
        callback.callback(HyDataUtil.getHySuccessData());
    }

    /**
     * Lets the icon and image loads continue the share chain whether they finish at once, as data
     * URLs do, or later on the main thread.
     */
    interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFail(Exception e);
    }
}
