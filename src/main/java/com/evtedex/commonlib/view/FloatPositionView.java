package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Place of the floating position summary on the detail screens; the screens only look it up.
 */
public class FloatPositionView extends LinearLayout {

    public FloatPositionView(Context context) {
        super(context);
    }

    public FloatPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
