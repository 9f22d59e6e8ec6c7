/*
 * A frame holding one centred white TextView. The page sets its label with setButtonText and
 * changes its look by swapping the frame's background with setRootBackgroundResource.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * Full-width bottom button whose look (background) the page switches with its state.
 */
public class NotifyButton extends FrameLayout {
    private final TextView text;

    public NotifyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // 14dp in pixels: at density 3.0 this is 42.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // The text spans the full width, so its centre gravity centres the label across the whole
        // button.
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(CharSequence buttonText) {
        text.setText(buttonText);
    }

    public void setRootBackgroundResource(@DrawableRes int resId) {
        setBackgroundResource(resId);
    }
}
