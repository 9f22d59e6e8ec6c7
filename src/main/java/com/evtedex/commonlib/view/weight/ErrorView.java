package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red message line that shows while it holds a message and hides when cleared.
 */
public class ErrorView extends AppCompatTextView {

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFE5483F);
        setVisibility(GONE);
    }

    public void setErrorMessage(String message) {
        setText(message);
        setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }
}
