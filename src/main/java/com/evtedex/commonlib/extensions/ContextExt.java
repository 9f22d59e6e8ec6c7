/*
 * Converts dp to pixels with the context's display density.
 */
package com.evtedex.commonlib.extensions;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions against a context's display metrics.
 */
public class ContextExt {

    public static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5px, which gives 5.
     */
    public static int dpi(Context context, float value) {
        return Math.round(dp(context, value));
    }
}
