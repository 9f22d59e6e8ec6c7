/*
 * A horizontal row built in code, with a fixed label on the left and an end-aligned value on the
 * right.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One "label: value" row of a transfer preview.
 */
public class PreviewItemView extends LinearLayout {
    private final TextView label;
    private final TextView value;

    public PreviewItemView(Context context, CharSequence labelText) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        label = new TextView(context);
        label.setText(labelText);
        // Both sides use zero width and weight 1, so each takes exactly half the row whatever the
        // text length. Long text wraps inside its half.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        value = new TextView(context);
        value.setGravity(Gravity.END);
        addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setValue(CharSequence text) {
        value.setText(text);
    }

    /**
     * Returns whatever the value TextView holds, which is empty until setValue is called.
     */
    public CharSequence getValue() {
        return value.getText();
    }
}
