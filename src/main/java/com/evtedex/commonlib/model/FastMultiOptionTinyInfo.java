/*
 * Option-chain row model that extends MultiOptionTinyInfo with the underlying stock's quote and a
 * price kept as a string. The stored string is parsed on each read, and a blank string reads as
 * zero. The nested StockMarketInfo turns its raw numbers into display text for IMarketReader. It
 * uses the pre-market or after-hours figures only when the period code marks an extended session
 * and all three of those figures are present; otherwise it uses the regular-session figures. The
 * price, change and percent text is colored by the sign of the change from the same session.
 */
package com.evtedex.commonlib.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.trade.reader.IMarketReader;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 车轮期权（期权链）
 */
public class FastMultiOptionTinyInfo extends MultiOptionTinyInfo {


    public StockMarketInfo stockMarketInfo;

    private String price;
    /**
     * A null or blank string returns BigDecimal.ZERO without calling the parser; any other string
     * goes through BBEnvHelper.toBigDecimal.
     */
    public BigDecimal gettPrice(){
        if(StringUtil.isBlank(price)){
            return BigDecimal.ZERO;
        }
        return BBEnvHelper.toBigDecimal(price);
    }

    public void settPrice(String lastPrice) {
        this.price = lastPrice;
    }

    @Override
    public void updateByMarketInfo(FastMultiOptionTinyInfo subScribeInfo) {
        // Every call throws, so this subclass never updates itself from another row's market info.
        throw new IllegalArgumentException("class FastMultiOptionTinyInfo should not call this.");
    }


    /**
     * 实现 {@link IMarketReader} 接口的正股行情
     */
    public static class StockMarketInfo implements Serializable, IMarketReader {

        public BigDecimal ChangeFromPreviousClose;//离昨收的涨跌额

        public BigDecimal Last;//最新价

        public BigDecimal PercentChangeFromPreviousClose;//离昨收的涨跌幅（小数）

        public String Symbol;

        public String lastExchangeShortName;//交易所简称


        public BigDecimal paChangeFromDayClose;//盘前盘后涨跌额

        public BigDecimal paPercentChangeFromDayClose;//盘前盘后涨跌幅（小数）

        public BigDecimal paPrice;//盘前盘后价,

        /**
         * The default of 2 means an instance with no period set reads as the regular session, and
         * the getters use the regular fields.
         */
        public int PATradingPeriod = 2;//盘前/盘后标识2=正常盘，1=盘前盘，3=盘后盘,

        public String paExchangeShortName;//盘前盘后交易所简称

        public StockMarketInfo() {
        }

        public boolean isExtTradingPeriod() {
            int tradePeriod = PATradingPeriod;
            return (tradePeriod == 1 || tradePeriod == 3);
        }

        /**
         * All three extended values must be non-null. For example, period 1 with paPrice set but
         * paPercentChangeFromDayClose null falls back to Last and the regular change for every
         * getter, so one row never mixes figures from two sessions.
         */
        private boolean isExtPriceAvailable() {
            return isExtTradingPeriod() && paPrice != null &&
                    paChangeFromDayClose != null && paPercentChangeFromDayClose != null;
        }


        /**
         * 代码
         */
        @Override
        public CharSequence getSymbol(Context ctx) {
            return Symbol;
        }

        /**
         * 最新价
         */
        @Override
        public CharSequence getLast(Context ctx) {
            // The price is colored by the change from the same session, passed to
            // TradeUtils.getColorByPnL.
            BigDecimal last = isExtPriceAvailable() ? paPrice : Last;
            BigDecimal change = isExtPriceAvailable() ? paChangeFromDayClose : ChangeFromPreviousClose;
            String formater = BBEnvHelper.decimalFormatter(last)
                    .split()
                    .currency()
                    .getResult();
            return new ForegroundColorSpanString(formater, TradeUtils.getColorByPnL(ctx, change)).create();
        }

        /**
         * 涨跌额
         */
        @Override
        public CharSequence getChangeFromPreviousClose(Context ctx) {
            BigDecimal change = isExtPriceAvailable() ? paChangeFromDayClose : ChangeFromPreviousClose;
            String formater = BBEnvHelper.decimalFormatter(change)
                    .split()
                    .sign()
                    .getResult();
            return new ForegroundColorSpanString(formater, TradeUtils.getColorByPnL(ctx, change)).create();
        }

        /**
         * 涨跌幅
         */
        @Override
        public CharSequence getPercentChangeFromPreviousClose(Context ctx) {
            BigDecimal percent = isExtPriceAvailable() ? paPercentChangeFromDayClose : PercentChangeFromPreviousClose;
            BigDecimal change = isExtPriceAvailable() ? paChangeFromDayClose : ChangeFromPreviousClose;
            String formater = BBEnvHelper.decimalFormatter(percent)
                    .signPercent();
            // The formatted percent X is shown as [X], in the color of the matching change amount.
            formater = "[" + formater + "]";
            return new ForegroundColorSpanString(formater, TradeUtils.getColorByPnL(ctx, change)).create();
        }

        /**
         * 市场（交易所）名
         */
        @Override
        public CharSequence getExchangeName(Context ctx) {
            String str = isExtPriceAvailable() ? paExchangeShortName : lastExchangeShortName;
            // A null or empty name returns an empty string with no brackets and no color span.
            if (TextUtils.isEmpty(str)) {
                return "";
            }

            str = "[" + str + "]";
            return new ForegroundColorSpanString(str, ContextCompat.getColor(ctx, R.color.color07)).create();

        }

        /**
         * 盘前/盘后
         */
        @Override
        public CharSequence getMarketPeriodName(Context ctx) {
            // Unlike the other getters, this check looks only at paPrice and the period, not at
            // the change fields.
            if (paPrice == null) {
                return "";
            }


            // Code 1 gives the pre-market label and code 3 the after-hours label; 2 or any other
            // code returns an empty string.
            switch (PATradingPeriod) {
                case 1://盘前
                    return ctx.getString(R.string.detail_plate_pq);
                case 3://盘后
                    return ctx.getString(R.string.detail_plate_ph);
                case 2:
                default:
                    //正常盘
                    return "";
            }
        }
    }
}
