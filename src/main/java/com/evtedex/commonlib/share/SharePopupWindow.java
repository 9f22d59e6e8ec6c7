/*
 * Builds a bottom popup of share buttons and sends the chosen share. updateView fills the button
 * row from the app's default share types plus a built-in copy button, and each click calls
 * share(), which builds a ShareContent from the title, content, url and content type held at that
 * moment, hands it to the type, then dismisses. The constructor must inflate the layout and find
 * shareLayout before the first updateView. hideQQ and setLastText change the row only when
 * updateView runs again; setLastText triggers that itself.
 */
package com.evtedex.commonlib.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ShareItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装社交分享的popupWindow
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Set while inflating; used for resources, toasts, the clipboard and the window alpha.
     */
    private Activity activity;

    private View contentView;

    private String title; // 标题
    private String content; //内容
    private String url; //分享地址

    /**
     * 默认为网页类型，可通过 setShareType 修改
     */
    private ShareContentType shareContentType = ShareContentType.WEB;

    /**
     * Label for the copy button; null or empty falls back to the copy-link string.
     */
    private String lastText;
    
    /**
     * Read only inside updateView, so hideQQ must be followed by another updateView to drop a qq
     * button that is already shown.
     */
    private boolean qqHidden;

    private LinearLayout shareLayout;

    /**
     * Passing a null url makes the full constructor use the default title, content and about-us
     * url.
     */
    public SharePopupWindow(Activity context) {
        this(context, null, null, null);
    }

    private void inflateContentView(Activity context) {
        activity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.sharelayout, null);
    }

    /**
     * 设置需要分享的数据
     *
     * @param title   分享时候的标题
     * @param content 分享时候的内容
     * @param url     分享时候的地址
     */
    private void setShareData(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    /**
     * 初始化分享菜单
     */
    private void initPopupWindow() {
        // 设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and content height; with a transparent background, focus and outside touch, a
        // tap outside or the back key dismisses it, and dismissal restores the window alpha.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        setFocusable(true);
        // 设置点击外部可关闭
        setOutsideTouchable(true);
        // 更新状态
        update();
        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 关闭后恢复原先背景透明度
        setOnDismissListener(new BackgroundResetListener());

    }

    /**
     * A null type, or the global closeShare switch, makes the click do nothing and leaves the
     * popup open.
     */
    private void share(final ShareType shareType) {
        if (shareType == null) return;

        if(BbEnv.getBbSwitch().closeShare){
            //关闭分享模块，直接返回
            return ;
        }

        // The launcher icon is always sent as the image, whatever the content type.
        final ShareContent shareContent = new ShareType.Builder(shareType.getShareId(), activity)
                .setTitle(title)
                .setContentType(shareContentType)
                .setContent(content)
                .setURL(url)
                .setImageBitMap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher))
                .setShareListener(new ShareListener() {
                    @Override
                    public void onCancel() {
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_cancle, activity.getString(R.string.share_cancle));
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        // Any failure without a recognised CodeException code shows the cancel
                        // text.
                        String msg = activity.getString(R.string.share_cancle);
                        if (ex instanceof CodeException) {
                            CodeException exception = (CodeException) ex;
                            if (exception.errorCode == CodeException.ErrorCode.WINXIN_NOT_INSTALLED) {
                                msg = activity.getString(R.string.share_weixin_not_install);
                            } else if (exception.errorCode == CodeException.ErrorCode.WINXIN_TIMELINE_NOT_SUPPORT) {
                                msg = activity.getString(R.string.share_weixin_timeline_not_support);
                            } else if (exception.errorCode == CodeException.ErrorCode.QQ_NOT_INSTALLED) {
                                msg = activity.getString(R.string.share_qq_not_install);
                            } else if (exception.errorCode == CodeException.ErrorCode.WEIBO_NOT_INSTALLED) {
                                msg = activity.getString(R.string.share_weibo_not_install);
                            }
                        }
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_cancle, msg);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_ok, activity.getString(R.string.share_sucess));

                    }
                }).create();

        // 分享
        shareType.onShare(shareContent);

        dismiss();
    }

    /**
     * Changes the host activity's whole window alpha; the dismiss listener calls it with 1f to
     * undo any dimming.
     */
    public void backgroundAlpha(float bgAlpha) {//bgAlpha表示透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 隐藏qq使用
     */
    public void hideQQ() {
        qqHidden = true;
    }

    /**
     * Null or empty text is ignored, keeping the old label and skipping the rebuild.
     */
    public void setLastText(String text) {
        if (!TextUtils.isEmpty(text)) {
            lastText = text;
            updateView();
        }
    }

    /**
     * 设置分享类型，
     */
    public void setShareType(ShareContentType shareType) {
        shareContentType = shareType;
    }

    /**
     * Only stores the fields; no rebuild is needed because share() and the copy button read them
     * when clicked.
     */
    public void updateShareData(String title, String content, String url) {
        setShareData(title, content, url);
    }

    public void updateView() {
        // Clears first so repeated calls do not stack duplicate buttons.
        shareLayout.removeAllViews();
        //获取需要展示的分享按钮
        List<ShareType> shareTypes = BbEnv.getIns().getDefaultShareType();
        List<ShareType> ret = new ArrayList<>();
        if(shareTypes != null){
            ret.addAll(shareTypes);
        }
        int shareSize = ret.size();
        // Example: with 0, 1 or 2 default types the copy button goes first; with 3 or more it
        // becomes the third button, at index 2.
        int insertPos = shareSize <= 2 ? 0 : 2;
        //添加 复制链接/分享口令
        ret.add(insertPos, new ShareType() {
            @Override
            public Drawable getShareDrawable(Context context) {
                if (SPUtility.getBoolean2SP("isWhiteStyle")) {
                    return activity.getResources().getDrawable(R.drawable.share_copy_whitestyle);
                } else {
                    return activity.getResources().getDrawable(R.drawable.share_copy);
                }
            }

            @Override
            public String getShareId() {
                return "SHARE_COPY";
            }

            @Override
            public String getShareName(Context context) {
                if (TextUtils.isEmpty(lastText)) {
                    return activity.getResources().getString(R.string.copy_link);
                } else {
                    return lastText;
                }
            }

            @Override
            public void onShare(ShareContent content) {
                //复制地址
                if(shareContentType == ShareContentType.WEB){
                    if (StringUtil.isNotEmpty(url)) {
                        DeviceUtil.copyClipboard(activity, "BBAE", url);
                    } else {
                        DeviceUtil.copyClipboard(activity,"BBAE",BbEnv.urlConfig().aboutUsWebSiteTitle());
                    }
                } else {
                    DeviceUtil.copyClipboard(activity,"BBAE",SharePopupWindow.this.content);
                }
                dismiss();
                ToastUtils.showShort(activity, R.drawable.toast_symbol_ok, activity.getString(R.string.invest_yfzdztb));
            }
        });

        // 添加分享按钮
        if (ret.size() > 0) {
            for (int i = 0; i < ret.size(); i++) {
                final ShareType shareType = ret.get(i);
                // Only an id equal to "qq" is hidden; a null entry still gets a button.
                if (shareType != null && "qq".equals(shareType.getShareId())) {
                    //隐藏qq
                    if (qqHidden) {
                        continue;
                    }
                }
                ShareItemView view = new ShareItemView(activity);
                view.setContent(shareType);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(shareType);
                    }
                });
                // A listener is set on the cancel button on every rebuild; setting it again just
                // replaces the old one.
                shareLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // 取消按钮
        contentView.findViewById(R.id.share_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
                dismiss();
            }
        });
    }

    /**
     * Order matters: contentView must exist before shareLayout is looked up, and shareLayout
     * before updateView. A null url discards any title and content passed in.
     */
    public SharePopupWindow(Activity activity, String title, String content, String url) {
        super(activity);
        inflateContentView(activity);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.share_pop_ln);
        setContentView(contentView);
        updateView();
        if (url == null) {
            setShareData(activity.getString(R.string.share_title), activity.getString(R.string.share_content), BbEnv.urlConfig().aboutUsUrl());
        } else {
            setShareData(title, content, url);
        }
        initPopupWindow();
    }

    private class BackgroundResetListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
