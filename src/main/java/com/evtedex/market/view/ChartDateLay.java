/*
 * Each call to setDates rebuilds the row of labels from the given list.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.view.ThemeCompat;

import java.util.List;

/**
 * The dates under a multi-day time chart, one equal column per trading day, oldest at the left.
 */
public class ChartDateLay extends LinearLayout {

    public ChartDateLay(Context context) {
        this(context, null);
    }

    public ChartDateLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDates(List<String> dates) {
        // Cleared first, so a new list replaces the old labels instead of adding to them; an empty
        // list leaves the row empty.
        removeAllViews();
        for (String date : dates) {
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(ThemeCompat.helpColor(getContext()));
            label.setGravity(Gravity.CENTER);
            label.setText(date);
            // Zero width with weight 1 splits the row evenly: 5 dates get a fifth each.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
