package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * The changes from the previous close at the right edge of a time chart: at the top of its range,
 * zero in the middle, and at the bottom.
 */
public class ChartPercentRightLay extends ChartScaleLay {

    public ChartPercentRightLay(Context context) {
        this(context, null);
    }

    public ChartPercentRightLay(Context context, AttributeSet attrs) {
        super(context, attrs, Gravity.END);
    }

    public void setPercents(BigDecimal top, BigDecimal bottom, int upColor, int helpColor, int downColor) {
        setLabels(BigDecimalUtility.withSignAndPercent(top), BigDecimalUtility.withPercent(BigDecimal.ZERO),
                BigDecimalUtility.withSignAndPercent(bottom), upColor, helpColor, downColor);
    }
}
