/*
 * Turns one StockMarketData into the colored texts of a quote line for the day session. isExt
 * decides on each call whether the extended-hours fields or the regular fields are read, and
 * change() feeds the PnL color of the price, the change and the percent, so all three share one
 * color. Exchange name and session name follow isExt too, and the session name is empty outside
 * extended hours.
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
import java.math.BigDecimal;

/**
 * The day session of a StockMarketData: the pre/after-hours price while that session runs and
 * has a price, else the regular last price.
 */
public class DayMarketReader implements IMarketReader, Serializable {

    private final StockMarketData data;

    public DayMarketReader(StockMarketData data) {
        this.data = data;
    }

    /**
     * Both parts are needed: in an extended period with no PAPrice yet, the reader falls back to
     * the regular fields instead of showing an empty price.
     */
    private boolean isExt() {
        return data.isExtTradingPeriod() && data.PAPrice != null;
    }

    private BigDecimal change() {
        return isExt() ? data.PAChangeFromDayClose : data.ChangeFromPreviousClose;
    }

    @Override
    public CharSequence getSymbol(Context context) {
        return data.Symbol;
    }

    @Override
    public CharSequence getLast(Context context) {
        String price = BBEnvHelper.decimalFormatter(isExt() ? data.PAPrice : data.Last).split().currency().getResult();
        return new ForegroundColorSpanString(price, TradeUtils.getColorByPnL(context, change())).create();
    }

    @Override
    public CharSequence getChangeFromPreviousClose(Context context) {
        String text = BBEnvHelper.decimalFormatter(change()).split().sign().getResult();
        return new ForegroundColorSpanString(text, TradeUtils.getColorByPnL(context, change())).create();
    }

    @Override
    public CharSequence getPercentChangeFromPreviousClose(Context context) {
        BigDecimal percent = isExt() ? data.PAPercentChangeFromDayClose : data.PercentChangeFromPreviousClose;
        // The bracketed percent is colored by change(), not by the percent itself, so it matches
        // the price and change colors.
        String text = "[" + BBEnvHelper.decimalFormatter(percent).signPercent() + "]";
        return new ForegroundColorSpanString(text, TradeUtils.getColorByPnL(context, change())).create();
    }

    @Override
    public CharSequence getExchangeName(Context context) {
        String name = isExt() ? data.paExchangeShortName : data.lastExchangeShortName;
        // A null or empty exchange name gives an empty text, not "[]".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return new ForegroundColorSpanString("[" + name + "]", ContextCompat.getColor(context, R.color.color07)).create();
    }

    @Override
    public CharSequence getMarketPeriodName(Context context) {
        if (!isExt()) {
            return "";
        }
        // Only the pre-market and after-hours periods have a name; any other PATradingPeriod value
        // yields an empty string even in extended mode.
        if (data.PATradingPeriod == StockMarketData.TRADE_PRE) {
            return context.getString(R.string.detail_plate_pq);
        }
        if (data.PATradingPeriod == StockMarketData.TRADE_AFTER) {
            return context.getString(R.string.detail_plate_ph);
        }
        return "";
    }
}
