/*
 * A horizontal bar built in code. A back glyph sits on the left, the title takes all the remaining
 * width, and each addAction call appends an action glyph on the right, in call order.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Page bar drawn by the page itself: back, title, and icon-font actions on the right.
 */
public class GuideNavBar extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final int padding;

    public GuideNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels: at density 2.0 this is 24. The cast drops any fraction.
        padding = (int) (12 * getResources().getDisplayMetrics().density);
        back = new TextView(context);
        back.setText("‹");
        back.setTextSize(24);
        back.setPadding(padding, padding, padding, padding);
        addView(back);
        title = new TextView(context);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the title fill the space between the back glyph and the
        // actions, which pushes the actions to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /**
     * @param iconRes icon-font glyph of the action
     * @param type    1 = icon action (the only kind this bar draws)
     */
    public void addAction(@StringRes int iconRes, View.OnClickListener listener, int type) {
        // The glyph comes from a string resource; each call appends a new padded, clickable view
        // after the existing ones.
        TextView action = new TextView(getContext());
        action.setText(iconRes);
        action.setTextSize(18);
        action.setPadding(padding, padding, padding, padding);
        action.setOnClickListener(listener);
        addView(action);
    }
}
