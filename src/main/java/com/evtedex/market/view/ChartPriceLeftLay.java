package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * The prices at the left edge of a time chart: the highest of its range, the previous close and
 * the lowest.
 */
public class ChartPriceLeftLay extends ChartScaleLay {

    public ChartPriceLeftLay(Context context) {
        this(context, null);
    }

    public ChartPriceLeftLay(Context context, AttributeSet attrs) {
        super(context, attrs, Gravity.START);
    }

    public void setPrices(BigDecimal top, BigDecimal previousClose, BigDecimal bottom, int upColor, int helpColor, int downColor) {
        setLabels(BigDecimalUtility.toSplitString(top), BigDecimalUtility.toSplitString(previousClose),
                BigDecimalUtility.toSplitString(bottom), upColor, helpColor, downColor);
    }
}
