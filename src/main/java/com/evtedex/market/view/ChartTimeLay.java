/*
 * Lays out a horizontal row of three equal-width labels in the theme's help colour. setTimes only
 * places the strings the caller has already formatted.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.view.ThemeCompat;

/**
 * The times under a one-day time chart: the session's start at the left, its middle in the centre
 * and its end at the right.
 */
public class ChartTimeLay extends LinearLayout {

    private final TextView startView;
    private final TextView middleView;
    private final TextView endView;

    public ChartTimeLay(Context context) {
        this(context, null);
    }

    public ChartTimeLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each label has zero width and weight 1 (see addLabel), so the row splits into thirds.
        // The gravity then aligns the text inside its own third.
        startView = addLabel(Gravity.START);
        middleView = addLabel(Gravity.CENTER);
        endView = addLabel(Gravity.END);
    }

    private TextView addLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The colour is read once, at construction, and is not refreshed later.
        label.setTextColor(ThemeCompat.helpColor(getContext()));
        label.setGravity(gravity);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return label;
    }

    public void setTimes(String start, String middle, String end) {
        startView.setText(start);
        middleView.setText(middle);
        endView.setText(end);
    }
}
