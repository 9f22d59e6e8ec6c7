/*
 * Turns an UnderlyingMarketData into the display strings of IMarketReader and into a
 * CapitalSymbol. getMarketPrice picks one price triple: overnight first, then extended-hours PA,
 * then the regular day. getLast, getChangeFromPreviousClose and getPercentChangeFromPreviousClose
 * each format from that same triple and colour the text with TradeUtils.getColorByPnL on its
 * percent change, so the price and both changes share one colour. With null data, getSymbol gives
 * "--", getMarketPeriodName gives an empty string, getMarketPrice gives an all-null MarketPrice
 * and buildCapitalSymbol gives null.
 */
package com.evtedex.commonlib.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.trade.reader.IMarketReader;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.math.BigDecimal;

public class OptionStockMarketReader implements IMarketReader {

    /**
     * May be null. Each method checks it either directly or through getMarketPrice.
     */
    private final UnderlyingMarketData underlyingData;

    public OptionStockMarketReader(UnderlyingMarketData underlyingData) {
        this.underlyingData = underlyingData;
    }

    @Override
    public CharSequence getSymbol(Context context) {
        if (underlyingData == null) {
            return "--";
        }
        final String cnName = underlyingData.cnName;
        final String enName = underlyingData.enName;
        // enName fills all three middle name slots, with the underlying code passed last.
        return DataDealUtil.getShowName(cnName, enName, enName, enName, underlyingData.underlying);
    }

    @Override
    public CharSequence getLast(Context context) {
        final MarketPrice marketPrice = getMarketPrice();
        // The price is formatted with split and currency. Its colour comes from the percent
        // change, not from the price itself.
        final String price = BBEnvHelper.decimalFormatter(marketPrice.price)
                .split().currency().getResult();

        return new ForegroundColorSpanString(
                price, TradeUtils.getColorByPnL(context, marketPrice.percentChange))
                .create();
    }

    @Override
    public CharSequence getChangeFromPreviousClose(Context context) {
        final MarketPrice marketPrice = getMarketPrice();
        // The absolute change is formatted with split and an explicit sign.
        final String priceChange = BBEnvHelper.decimalFormatter(marketPrice.priceChange)
                .split()
                .sign()
                .getResult();
        return new ForegroundColorSpanString(priceChange, TradeUtils.getColorByPnL(context, marketPrice.percentChange)).create();
    }

    @Override
    public CharSequence getPercentChangeFromPreviousClose(Context context) {
        final MarketPrice marketPrice = getMarketPrice();
        // The percent change is formatted with signPercent and then wrapped in square brackets.
        final String priceChange = BBEnvHelper.decimalFormatter(marketPrice.percentChange)
                .signPercent();
        return new ForegroundColorSpanString("[" + priceChange + "]",
                TradeUtils.getColorByPnL(context, marketPrice.percentChange)).create();
    }

    @Override
    public CharSequence getExchangeName(Context context) {
        // Returns an empty string for every input.
        return "";
    }

    @Override
    public CharSequence getMarketPeriodName(Context context) {
        // Like the other getters, this checks underlyingData for null first. The order
        // (overnight first) and the price-present checks should stay in step with getMarketPrice,
        // so the label matches the price shown.
        if (underlyingData == null) {
            return "";
        }
        if (underlyingData.isOvernight() && underlyingData.overnightPrice != null) {
            return context.getString(R.string.overnight_price_detail);
        } else if (underlyingData.isPreTradingPeriod() && underlyingData.PAPrice != null) {
            return context.getString(R.string.detail_plate_pq);
        } else if (underlyingData.isAfterTradingPeriod() && underlyingData.PAPrice != null) {
            return context.getString(R.string.detail_plate_ph);
        }

        return "";
    }

    @NonNull
    public MarketPrice getMarketPrice() {
        if (underlyingData == null) {
            return new MarketPrice();
        }

        if (underlyingData.isOvernight() && underlyingData.overnightPrice != null) {
            return new MarketPrice(underlyingData.overnightPrice,
                    underlyingData.overnightChangeFromDayClose,
                    underlyingData.overnightPercentChangeFromDayClose);
        }

        if (underlyingData.isExtTradingPeriod() && underlyingData.PAPrice != null) {
            return new MarketPrice(underlyingData.PAPrice,
                    underlyingData.PAChangeFromDayClose,
                    underlyingData.PAPercentChangeFromDayClose);
        }

        // The regular-day triple is the fallback whenever neither the overnight nor the PA branch
        // matched.
        return new MarketPrice(underlyingData.underlyingPrice,
                underlyingData.dayChangeFromDayClose,
                underlyingData.dayPercentChangeFromDayClose);
    }

    @Nullable
    public CapitalSymbol buildCapitalSymbol() {
        if (underlyingData == null) {
            return null;
        }

        final CapitalSymbol symbol = new CapitalSymbol();

        symbol.Symbol = underlyingData.underlying;
        symbol.ChineseName = underlyingData.cnName;
        symbol.PATradingPeriod = underlyingData.PATradingPeriod;
        symbol.Last = underlyingData.underlyingPrice;
        symbol.PAPrice = underlyingData.PAPrice;
        symbol.PAChangeFromDayClose = underlyingData.PAChangeFromDayClose;
        symbol.PAPercentChangeFromDayClose = underlyingData.PAPercentChangeFromDayClose;
        symbol.overnightPrice = underlyingData.overnightPrice;
        symbol.overnightChangeFromDayClose = underlyingData.overnightChangeFromDayClose;
        symbol.overnightPercentChangeFromDayClose = underlyingData.overnightPercentChangeFromDayClose;
        symbol.StockType ="1";

        symbol.Type = underlyingData.type;

        return symbol;
    }


    /**
     * A mutable holder for one price, change and percent-change triple. The no-arg constructor
     * leaves all three null.
     */
    public static final class MarketPrice {
        public BigDecimal price;
        public BigDecimal priceChange;
        public BigDecimal percentChange;

        public MarketPrice() {
        }

        public MarketPrice(BigDecimal price, BigDecimal change, BigDecimal percent) {
            this.price = price;
            this.priceChange = change;
            this.percentChange = percent;
        }

    }
}
