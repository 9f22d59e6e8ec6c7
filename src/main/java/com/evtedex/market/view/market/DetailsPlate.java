/*
 * setData first decides whether there is a quote to show and hides or shows this view and the
 * registered parent row together. Only then does it fill the period, the price, the change and the
 * time. The colours are read while filling, so setPositionColor has to come before setData. Until
 * then the three int fields are 0, a fully transparent colour.
 */
package com.evtedex.market.view.market;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.StockPlateInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.market.R;

import java.math.BigDecimal;

/**
 * One line under the price of a stock detail page with the pre-market, after-hours or overnight
 * quote: period, price, change and percent change, time. It shows itself and its parent row only
 * while there is such a quote (a price in pre-market or after hours, or an overnight price).
 */
public class DetailsPlate extends LinearLayout {

    private final TextView periodText;
    private final TextView priceText;
    private final TextView changeText;
    private final TextView timeText;
    /**
     * This may stay null, in which case only this view is shown or hidden.
     */
    private View myParent;
    private StockPlateInfo plateInfo;
    private int upColor;
    private int downColor;
    private int helpColor;

    public DetailsPlate(Context context) {
        this(context, null);
    }

    public DetailsPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The period has no start margin. Each of the other texts starts 8dp after the one before
        // it.
        periodText = addText(0);
        priceText = addText(8);
        changeText = addText(8);
        timeText = addText(8);
        // These new params replace the earlier ones, including the 8dp margin. The time takes all
        // the remaining width and aligns its text to the end.
        timeText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeText.setGravity(Gravity.END);
    }

    private TextView addText(int marginStartDp) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart((int) (marginStartDp * getResources().getDisplayMetrics().density));
        addView(textView, params);
        return textView;
    }

    /**
     * The row holding this view, shown and hidden with it.
     */
    public void setMyParent(View parent) {
        this.myParent = parent;
    }

    public void setPositionColor(int upColor, int downColor, int helpColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        this.helpColor = helpColor;
    }

    public StockPlateInfo getPlateInfo() {
        return plateInfo;
    }

    public void setData(StockPlateInfo info, String stockType) {
        this.plateInfo = info;
        // A quote shows only if info and its price are non-null and it is either overnight or has
        // PATradingPeriod 1 or 3. For example, period 2 without the overnight flag hides the row.
        boolean show = info != null && info.price != null
                && (info.isOvernight || info.PATradingPeriod == 1 || info.PATradingPeriod == 3);
        setVisibility(show ? VISIBLE : GONE);
        if (myParent != null) {
            myParent.setVisibility(show ? VISIBLE : GONE);
        }
        // When hidden, the texts keep their old values.
        if (!show) {
            return;
        }
        periodText.setText(periodName(info));
        periodText.setTextColor(helpColor);
        // One colour, taken from the sign of change, is used for both the price and the change.
        int color = colorOf(info.change);
        priceText.setText(BigDecimalUtility.toSplitString(info.price));
        priceText.setTextColor(color);
        // The signed change and the signed percent are joined by a single space.
        changeText.setText(BigDecimalUtility.withSignAndSplit(info.change) + " "
                + BigDecimalUtility.withSignAndPercent(info.percentChange));
        changeText.setTextColor(color);
        timeText.setText(info.time == null ? "" : info.time);
        timeText.setTextColor(helpColor);
    }

    /**
     * The overnight flag wins over the period. Otherwise period 1 picks one label, and any other
     * period (only 3 gets this far) picks the other.
     */
    private int periodName(StockPlateInfo info) {
        if (info.isOvernight) {
            return R.string.overnight_price_detail;
        }
        return info.PATradingPeriod == 1 ? R.string.detail_plate_pq : R.string.detail_plate_ph;
    }

    /**
     * Null or zero gives helpColor. For example, -0.05 gives downColor and 0.10 gives upColor.
     */
    private int colorOf(BigDecimal change) {
        if (change == null || change.signum() == 0) {
            return helpColor;
        }
        return change.signum() > 0 ? upColor : downColor;
    }
}
