/*
 * Builds its two children in code: a logo at its natural size and a text that takes the rest of
 * the row. updateCodeView and setViewStyle both return this, so calls can be chained. The style
 * comes from a bundle filled by ShareBottomViewSetUpUtils.
 */
package com.evtedex.commonlib.share.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.share.utils.ShareBottomViewSetUpUtils;

/**
 * Bottom bar of a share card: the app logo and the share link / invite code.
 */
public class ShareBottomView extends LinearLayout {
    private final ImageView logoView;
    private final TextView codeView;

    public ShareBottomView(Context context) {
        this(context, null);
    }

    public ShareBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        codeView = new TextView(context);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the text all the width the logo leaves.
        addView(codeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public ShareBottomView updateCodeView(String code) {
        // null shows as empty text.
        codeView.setText(code == null ? "" : code);
        return this;
    }


    public ShareBottomView setViewStyle(@Nullable Bundle style) {
        if (style == null) {
            return this;
        }
        // The background is set only when the key exists, because every int, 0 included, is a
        // valid colour.
        if (style.containsKey(ShareBottomViewSetUpUtils.KEY_BG_COLOR)) {
            setBackgroundColor(style.getInt(ShareBottomViewSetUpUtils.KEY_BG_COLOR));
        }
        // A missing logo key reads as 0, which is never a valid resource id, so the current image
        // is kept.
        int logo = style.getInt(ShareBottomViewSetUpUtils.KEY_LOGO_RES);
        if (logo != 0) {
            logoView.setImageResource(logo);
        }
        return this;
    }
}
