/*
 * Lays out one share target as a centred vertical column, with an icon view above a name view,
 * both sized to their content. setContent fills both from a ShareType, which supplies the drawable
 * and the display name for this view's context.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.share.ShareType;

/**
 * One share target in a share bar: its icon above its name.
 */
public class ShareItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;

    public ShareItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(ShareType shareType) {
        // shareType must not be null; each call replaces the icon and the name.
        iconView.setImageDrawable(shareType.getShareDrawable(getContext()));
        nameView.setText(shareType.getShareName(getContext()));
    }

}
