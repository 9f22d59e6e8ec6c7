/*
 * Turns one StockMarketData into the colored texts of a quote line for the overnight session,
 * always from the overnight fields. Price, change and percent are all colored by
 * overnightChangeFromDayClose, so they share one color; unlike the day reader there is no fallback
 * to regular prices when the overnight price is missing.
 */
package com.evtedex.commonlib.model.trade.reader;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.trade.StockMarketData;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.io.Serializable;

/**
 * The overnight session of a StockMarketData: overnight price and its change from the day close.
 */
public class OvernightMarketReader implements IMarketReader, Serializable {

    private final StockMarketData data;

    public OvernightMarketReader(StockMarketData data) {
        this.data = data;
    }

    @Override
    public CharSequence getSymbol(Context context) {
        // The symbol is returned plain, without color.
        return data.Symbol;
    }

    @Override
    public CharSequence getLast(Context context) {
        String price = BBEnvHelper.decimalFormatter(data.overnightPrice).split().currency().getResult();
        return new ForegroundColorSpanString(price, TradeUtils.getColorByPnL(context, data.overnightChangeFromDayClose)).create();
    }

    @Override
    public CharSequence getChangeFromPreviousClose(Context context) {
        String text = BBEnvHelper.decimalFormatter(data.overnightChangeFromDayClose).split().sign().getResult();
        return new ForegroundColorSpanString(text, TradeUtils.getColorByPnL(context, data.overnightChangeFromDayClose)).create();
    }

    @Override
    public CharSequence getPercentChangeFromPreviousClose(Context context) {
        // The percent is bracketed, as in the day reader, and colored by the change amount rather
        // than by the percent.
        String text = "[" + BBEnvHelper.decimalFormatter(data.overnightPercentChangeFromDayClose).signPercent() + "]";
        return new ForegroundColorSpanString(text, TradeUtils.getColorByPnL(context, data.overnightChangeFromDayClose)).create();
    }

    @Override
    public CharSequence getExchangeName(Context context) {
        // A null or empty overnight exchange name gives an empty text instead of "[]".
        if (TextUtils.isEmpty(data.overnightExchangeShortName)) {
            return "";
        }
        return new ForegroundColorSpanString("[" + data.overnightExchangeShortName + "]",
                ContextCompat.getColor(context, R.color.color07)).create();
    }

    @Override
    public CharSequence getMarketPeriodName(Context context) {
        // The session label appears only when there is an overnight price, so a quote without one
        // gets no overnight label.
        return data.overnightPrice == null ? "" : context.getString(R.string.overnight_price_detail);
    }
}
