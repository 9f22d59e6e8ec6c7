/*
 * Stacks the screenshot image above a ShareBottomView. Pass-through setters configure them, and
 * getBitMap captures the whole view, both parts together, through BitMapUtils.getViewBitmap.
 */
package com.evtedex.commonlib.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtedex.commonlib.utils.BitMapUtils;

/**
 * A captured screenshot above the share bottom bar; getBitMap renders both into one picture.
 */
public class ShareShotView extends LinearLayout {
    private final ImageView shotView;
    private final ShareBottomView bottomView;
    private int shotWidth = LayoutParams.MATCH_PARENT;

    public ShareShotView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        shotView = new ImageView(context);
        // Lets the image view's height follow the bitmap's aspect ratio at the width it is given.
        shotView.setAdjustViewBounds(true);
        bottomView = new ShareBottomView(context);
        addView(shotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShotWidth(int width) {
        shotWidth = width;
        // getLayoutParams is non-null here because the constructor added both children with
        // params. Both get the same width, so the picture and the bar line up.
        shotView.getLayoutParams().width = width;
        bottomView.getLayoutParams().width = width;
    }

    public void setShotImagePath(Bitmap bitmap) {
        shotView.setImageBitmap(bitmap);
    }

    public void setCodeView(String code) {
        bottomView.updateCodeView(code);
    }

    public void setBottomViewStyle(Bundle style) {
        bottomView.setViewStyle(style);
    }

    /**
     * Captures this whole view, so the shared picture includes the bottom bar below the
     * screenshot.
     */
    public Bitmap getBitMap() {
        return BitMapUtils.getViewBitmap(this);
    }
}
