/*
 * Builds a frame with three small labels pinned to the top, the vertical centre and the bottom of
 * one side, where the side is the gravity a subclass passes in. setLabels then fills all three in
 * one call. The text and colour of each label are replaced on every call.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Three labels over one side of a chart: the top of its range, the middle (the previous close)
 * and the bottom, each in its own colour.
 */
abstract class ChartScaleLay extends FrameLayout {

    private final TextView topView;
    private final TextView middleView;
    private final TextView bottomView;

    ChartScaleLay(Context context, AttributeSet attrs, int sideGravity) {
        super(context, attrs);
        // Each label's gravity joins a vertical position with sideGravity, so all three line up in
        // one column on the same edge.
        topView = addLabel(Gravity.TOP | sideGravity);
        middleView = addLabel(Gravity.CENTER_VERTICAL | sideGravity);
        bottomView = addLabel(Gravity.BOTTOM | sideGravity);
    }

    private TextView addLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // WRAP_CONTENT with a gravity lets FrameLayout pin each label to its edge however large
        // the chart behind it is.
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    protected void setLabels(String top, String middle, String bottom, int upColor, int helpColor, int downColor) {
        topView.setText(top);
        topView.setTextColor(upColor);
        middleView.setText(middle);
        middleView.setTextColor(helpColor);
        bottomView.setText(bottom);
        bottomView.setTextColor(downColor);
    }
}
