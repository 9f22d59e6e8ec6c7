/*
 * A vertical bar with a 13sp text line on top and a right-aligned row of text buttons below it,
 * coloured from the current theme. Callers set the text with setContentInfo and build the buttons
 * with clearContentButton followed by addBtWithListener calls. The bar never changes its own
 * visibility, so showing and hiding it is left to the caller.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.utils.DensityUtil;

/**
 * A message bar shown at the top of a page: a line of text and a row of text buttons under it.
 */
public class TopMessageView extends LinearLayout {
    private final TextView contentView;
    private final LinearLayout buttonLayout;

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp in pixels, used on all four sides of the bar.
        int pad = DensityUtil.dip2px(getContext(), 12);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(ThemeCompat.subBackgroundColor(context));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(ThemeCompat.mainTextColor(context));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        // END gravity packs the buttons against the trailing edge, so each new button pushes the
        // earlier ones toward the start.
        buttonLayout.setGravity(Gravity.END);
        addView(buttonLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentInfo(CharSequence content) {
        contentView.setText(content);
    }

    public void clearContentButton() {
        // Buttons only accumulate otherwise, so call this before adding a fresh set or the old
        // ones stay alongside the new.
        buttonLayout.removeAllViews();
    }

    /**
     * Adds a text button after the existing ones.
     */
    public void addBtWithListener(CharSequence text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.SC10));
        // 12dp before each button separates it from its neighbour and 8dp above lifts the row off
        // the text; nothing is added on the right or bottom.
        button.setPadding(DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 8), 0, 0);
        button.setOnClickListener(listener);
        buttonLayout.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
