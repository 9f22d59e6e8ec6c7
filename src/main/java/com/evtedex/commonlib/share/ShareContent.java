/*
 * Value holder whose fields are all set once in the constructor and read through getters. The
 * constructor does no checks, so any argument, including the activity and listener, may be null.
 */
package com.evtedex.commonlib.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * What one share sends, built by ShareType.Builder and handed to ShareType.onShare.
 */
public class ShareContent {
    private final String title;
    private final String content;
    private final String url;
    private final String shareId;
    /**
     * Holds a strong reference to the activity for as long as this object is kept.
     */
    private final Activity activity;
    private final ShareListener shareListener;
    /**
     * The caller's bitmap reference is stored as given, not copied, so recycling it elsewhere
     * affects this share.
     */
    private final Bitmap imageBitmap;
    private final ShareContentType contentType;

    public ShareContent(String title, String content, String url, String shareId, Activity activity,
                        ShareListener shareListener, Bitmap imageBitmap, ShareContentType contentType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.shareId = shareId;
        this.activity = activity;
        this.shareListener = shareListener;
        this.imageBitmap = imageBitmap;
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getShareId() {
        return shareId;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public ShareContentType getContentType() {
        return contentType;
    }
}
