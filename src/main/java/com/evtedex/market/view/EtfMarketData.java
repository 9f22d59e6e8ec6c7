/*
 * Builds a fixed grid of label and value pairs from LABELS once, at construction, with "--" in
 * every value. setMarketData later overwrites the values by index. Volume, turnover and market
 * value are scaled with a unit, while the prices go through the decimal formatter. The index of
 * each value must match the position of its label in LABELS.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;

import java.math.BigDecimal;

/**
 * The day's figures of an ETF under its price: open, previous close, high, low, volume, turnover,
 * NAV and market value, two to a row.
 */
public class EtfMarketData extends LinearLayout {

    /**
     * The order here fixes where each figure appears. setMarketData writes values[0] to values[7]
     * assuming exactly this order, from open to market value.
     */
    private static final int[] LABELS = {
            R.string.etf_open, R.string.etf_previous_close, R.string.etf_high, R.string.etf_low,
            R.string.etf_volume, R.string.etf_turnover, R.string.etf_nav, R.string.etf_market_cap};

    private final TextView[] values = new TextView[LABELS.length];

    public EtfMarketData(Context context) {
        this(context, null);
    }

    public EtfMarketData(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < LABELS.length; i++) {
            // A new row starts at every even index, so the eight labels form four rows: (0,1),
            // (2,3), (4,5), (6,7). An odd count would leave the last row half filled.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(ThemeCompat.helpColor(context));
            TextView value = new TextView(context);
            value.setGravity(Gravity.END);
            value.setText("--");
            // Label and value each get zero width and weight 1, so each pair takes half the row,
            // with the value right-aligned in its quarter.
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            values[i] = value;
        }
    }

    public void setMarketData(StockDetailInfo info) {
        // A null info leaves whatever text was shown before, which is "--" at first.
        if (info == null) {
            return;
        }
        values[0].setText(price(info.Open));
        values[1].setText(price(info.PreviousClose));
        values[2].setText(price(info.High));
        values[3].setText(price(info.Low));
        values[4].setText(info.Volume == null ? "--" : BigDecimalUtility.getSuitedUnitInteger(info.Volume));
        values[5].setText(info.Amount == null ? "--" : BigDecimalUtility.getSuitedUnitInteger(info.Amount));
        values[6].setText(price(info.nav));
        values[7].setText(info.MarketCap == null ? "--" : BigDecimalUtility.getSuitedUnitInteger(info.MarketCap));
    }

    /**
     * A null price shows "--". Any other value is formatted by the decimal formatter from
     * BBEnvHelper with split().
     */
    private static String price(BigDecimal value) {
        return value == null ? "--" : BBEnvHelper.decimalFormatter(value).split().getResult();
    }
}
