/*
 * Describes one share target: the label, icon and unique id its button shows, plus onShare, which
 * gets a ShareContent to send. The nested Builder gathers the share fields and create() turns them
 * into the ShareContent passed to onShare. Subclasses may override needPermission and the
 * activity-result hook; both default to no effect.
 */
package com.evtedex.commonlib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class ShareType {

    /**
     * 获取分享按钮显示的名字
     */
    public abstract String getShareName(Context context);

    /**
     * 获取分享按钮展示的图标
     */
    public abstract Drawable getShareDrawable(Context context);

    /**
     * 获取分享按钮对应的id
     * id 需唯一
     */
    public abstract String getShareId();

    /**
     * 是否需要申请额外的权限
     * 默认不需要，如果需要申请则需要在这里重写
     */
    public boolean needPermission() {
        // Subclasses that need a runtime permission override this to return true.
        return false;
    }

    /**
     * 分享
     */
    public abstract void onShare(ShareContent content);

    /**
     * Empty by default; a target that gets a result back through an activity overrides it.
     */
    public void onActivityResultCall(Intent intent) {

    }

    /**
     * Only the id and activity are required up front; the setters return the builder so calls can
     * be chained.
     */
    public static class Builder{
        protected Activity mActivity;
        protected String mShareId;
        protected String mTitle;
        protected String mContent;
        protected String mURL;
        protected ShareContentType contentType;
        protected ShareListener mShareListener;
        protected Bitmap mImageBitMap;

        public Builder(String shareId,Activity mActivity) {
            this.mShareId = shareId;
            this.mActivity = mActivity;
        }

        /**
         * Any field whose setter was never called is passed as null.
         */
        public ShareContent create() {
            return new ShareContent(mTitle, mContent, mURL, mShareId, mActivity, mShareListener,mImageBitMap,contentType);
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setContentType(ShareContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setImageBitMap(Bitmap mImageBitMap) {
            this.mImageBitMap = mImageBitMap;
            return this;
        }

        public Builder setShareListener(ShareListener shareListener) {
            this.mShareListener = shareListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }
        public Builder setURL(String URL) {
            this.mURL = URL;
            return this;
        }
    }
}
