/*
 * A notice bar that shows one line of text on a fixed background and removes itself from layout
 * while the text is null or empty. Both setTopMessage overloads end in the String one, which sets
 * the text and the visibility together.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Notice bar at the top of a page; hidden while it has no message.
 */
public class TopMessageLay extends LinearLayout {
    private final TextView message;

    public TopMessageLay(Context context) {
        this(context, null);
    }

    public TopMessageLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels; at density 3 this is 36px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFFFF4E5);
        message = new TextView(context);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * @param withIcon prefix the message with a notice sign
     */
    public void setTopMessage(String text, boolean withIcon) {
        // The sign is added only to non-empty text, so clearing the message never leaves a lone
        // sign. Visibility is then decided from the text itself, so null and empty text both hide
        // the bar.
        message.setText(withIcon && !TextUtils.isEmpty(text) ? "ⓘ " + text : text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTopMessage(@StringRes int textRes, boolean withIcon) {
        setTopMessage(getContext().getString(textRes), withIcon);
    }

    public void setTopHintGravity(int gravity) {
        message.setGravity(gravity);
    }
}
