/*
 * Offers two entry points, one for a stock and one for an option. Each writes open, previous
 * close, high and low into the caller's four text views as "--" or a formatted price. It then
 * collects label and value pairs and has show() rebuild the grid from them. setStock and setType
 * are only read when setMarketData runs, so they must be called before it.
 */
package com.evtedex.market.view.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;
import com.evtedex.market.spac.IDetailAttentionPlugin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The day's figures under the price of a detail screen. Open, previous close, high and low go to
 * the four text views the screen passes in; the other figures are listed here two to a row: for a
 * stock volume, turnover, 52-week range, market value and P/E (an index (Type 1) has no market
 * value or P/E, an ETF (Type 4) shows its NAV instead of P/E, a SPAC has no P/E); for an option
 * volume, open interest, strike, expiry, implied volatility and the greeks.
 */
public class MarketData extends LinearLayout {

    /**
     * The defaults treat the symbol as a stock whose type is neither 1 nor 4. Market value and P/E
     * then both show unless isSpac is set.
     */
    private boolean isStock = true;
    private int type = -1;
    private boolean isSpac;

    public MarketData(Context context) {
        this(context, null);
    }

    public MarketData(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * true for a stock, false for an option.
     */
    public void setStock(boolean isStock) {
        // Only setMarketData reads this. setOptionMarketData fills regardless of it.
        this.isStock = isStock;
    }

    /**
     * The SPAC plugin changes none of these figures; the SPAC state comes through setType.
     */
    public void setPlugin(IDetailAttentionPlugin plugin) {
    }

    /**
     * Nothing is redrawn here. type and isSpac take effect at the next setMarketData call.
     */
    public void setType(int type, boolean isSpac, int spacStage) {
        this.type = type;
        this.isSpac = isSpac;
    }

    public void setMarketData(StockDetailInfo info, TextView open, TextView preClose, TextView high, TextView low) {
        // When it stops here, the caller's four views and the current grid stay as they were.
        if (info == null || !isStock) {
            return;
        }
        setPrices(info.Open, info.PreviousClose, info.High, info.Low, open, preClose, high, low);
        List<Object[]> items = new ArrayList<>();
        items.add(item(R.string.market_data_volume, amount(info.Volume)));
        items.add(item(R.string.market_data_turnover, amount(info.Amount)));
        items.add(item(R.string.market_data_high_52w, price(info.High52Weeks)));
        items.add(item(R.string.market_data_low_52w, price(info.Low52Weeks)));
        // Type 4 is checked before the SPAC flag, so an ETF shows NAV even when isSpac is set. For
        // example, type 4 gives 6 items in 3 rows. Type 1 gives 4 items in 2 rows. A SPAC of
        // another type gives 5 items, with a half-filled last row.
        if (type != 1) {
            items.add(item(R.string.market_data_market_cap, amount(info.MarketCap)));
            if (type == 4) {
                items.add(item(R.string.market_data_nav, price(info.nav)));
            } else if (!isSpac) {
                items.add(item(R.string.market_data_pe, price(info.PE)));
            }
        }
        show(items);
    }

    /**
     * Here only a null info stops the method. The 9 items form 5 rows, and the last row holds a
     * single pair.
     */
    public void setOptionMarketData(RedisOptionInfo info, TextView open, TextView preClose, TextView high, TextView low) {
        if (info == null) {
            return;
        }
        setPrices(info.open, info.preClose, info.high, info.low, open, preClose, high, low);
        List<Object[]> items = new ArrayList<>();
        items.add(item(R.string.market_data_volume, amount(info.volume)));
        items.add(item(R.string.market_data_open_interest, amount(info.openInterest)));
        items.add(item(R.string.market_data_strike, price(info.strikePrice)));
        // The expiry date is shown exactly as received.
        items.add(item(R.string.market_data_expiry, info.expirationDate == null ? "--" : info.expirationDate));
        items.add(item(R.string.market_data_iv, info.impliedVolatility == null ? "--" : BigDecimalUtility.withPercent(info.impliedVolatility)));
        items.add(item(R.string.market_data_delta, greek(info.delta)));
        items.add(item(R.string.market_data_gamma, greek(info.gamma)));
        items.add(item(R.string.market_data_theta, greek(info.theta)));
        items.add(item(R.string.market_data_vega, greek(info.vega)));
        show(items);
    }

    /**
     * All four views are always written, with "--" for any null price.
     */
    private static void setPrices(BigDecimal o, BigDecimal p, BigDecimal h, BigDecimal l,
                                  TextView open, TextView preClose, TextView high, TextView low) {
        open.setText(price(o));
        preClose.setText(price(p));
        high.setText(price(h));
        low.setText(price(l));
    }

    /**
     * Each pair holds an Integer string resource and a String value. show() casts them back in
     * that order.
     */
    private Object[] item(int label, String value) {
        return new Object[]{label, value};
    }

    private void show(List<Object[]> items) {
        Context context = getContext();
        // Every call replaces the whole grid, so figures left over from an earlier type disappear.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every even index, so an odd count leaves the last row with one
            // pair.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView label = new TextView(context);
            // The Integer is unboxed into setText(int), which looks up the string resource.
            label.setText((Integer) items.get(i)[0]);
            label.setTextColor(ThemeCompat.helpColor(context));
            TextView value = new TextView(context);
            value.setGravity(Gravity.END);
            value.setText((String) items.get(i)[1]);
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static String price(BigDecimal value) {
        return value == null ? "--" : BBEnvHelper.decimalFormatter(value).split().getResult();
    }

    private static String amount(BigDecimal value) {
        return value == null ? "--" : BigDecimalUtility.getSuitedUnitInteger(value);
    }

    /**
     * A null value shows "--". Any other value is formatted by BigDecimalUtility.ToDecimal3.
     */
    private static String greek(BigDecimal value) {
        return value == null ? "--" : BigDecimalUtility.ToDecimal3(value);
    }
}
