/*
 * A horizontal row whose left label takes android:text and whose right-aligned value takes
 * android:hint as its placeholder. Weights 1 and 2 give the label one third of the width and the
 * value two thirds.
 */
package com.evtedex.commonlib.view.openaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Form row that opens a picker when tapped: a label and the text picked so far (the hint while
 * empty).
 */
public class SelectView extends LinearLayout {
    private final TextView label;
    private final TextView selected;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp of vertical padding converted to pixels by the screen density; for example, 36px at
        // density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // The order of this attribute array fixes the indices below: index 0 reads the text and
        // index 1 reads the hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        label = new TextView(context);
        label.setText(a.getText(0));
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selected = new TextView(context);
        selected.setHint(a.getText(1));
        selected.setGravity(Gravity.END);
        addView(selected, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        a.recycle();
    }

    public CharSequence getSelectedText() {
        return selected.getText();
    }

    public void setSelectedText(CharSequence text) {
        selected.setText(text);
    }
}
