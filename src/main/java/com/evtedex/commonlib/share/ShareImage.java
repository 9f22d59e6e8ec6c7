package com.evtedex.commonlib.share;

import android.graphics.Bitmap;

/**
 * A share picture: sent with only its type to ask for the pictures of that type, returned with
 * title and url. bitmap is filled in on the device after download.
 */
public class ShareImage {
    public int type;
    public String title;
    public String url;
    public transient Bitmap bitmap;

    public ShareImage(int type) {
        this.type = type;
    }
}
