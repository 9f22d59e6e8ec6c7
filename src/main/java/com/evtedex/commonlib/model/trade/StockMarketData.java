/*
 * A quote snapshot for one symbol, extending QuoteInfo, with regular, PA and overnight price and
 * change fields plus trading-date and period codes. Each instance builds a DayMarketReader and an
 * OvernightMarketReader, passing itself to both.
 */
package com.evtedex.commonlib.model.trade;

import com.evtedex.commonlib.model.trade.reader.DayMarketReader;
import com.evtedex.commonlib.model.trade.reader.OvernightMarketReader;

import java.io.Serializable;
import java.math.BigDecimal;

public class StockMarketData extends QuoteInfo implements Serializable {

    /**
     * Both readers are created during field initialisation with this, before a caller assigns any
     * of the fields below.
     */
    private final DayMarketReader dayMarketReader = new DayMarketReader(this);
    private final OvernightMarketReader overnightMarketReader = new OvernightMarketReader(this);

    public BigDecimal Last;
    public BigDecimal PAPrice;
    public BigDecimal ChangeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;
    public String Symbol;
    public String lastExchangeShortName;
    public String paExchangeShortName;

    public String overnightExchangeShortName;

    public BigDecimal overnightPrice;
    public BigDecimal overnightChangeFromDayClose;
    public BigDecimal overnightPercentChangeFromDayClose;

    public boolean overnight;
    /**
     * Holds a period code. TRADE_PRE (1), TRADE_ON (2) and TRADE_AFTER (3) name its values.
     */
    public int PATradingPeriod;
    public BigDecimal PAChangeFromDayClose;
    public BigDecimal PAPercentChangeFromDayClose;


    /**
     * 0：非交易日
     * 1：交易日
     * 2：半日交易
     */
    public Integer currentDateType;

    /**
     * 盘前
     */
    public static final int TRADE_PRE = 1;
    /**
     * 盘中
     */
    public static final int TRADE_ON = 2;
    /**
     * 盘后
     */
    public static final int TRADE_AFTER = 3;

    /**
     * These mirror the codes for currentDateType. That field is an Integer and may be null, so
     * compare with equals or check for null before unboxing.
     */
    public static final int DATE_TYPE_NON_TRADE = 0;
    public static final int DATE_TYPE_TRADE = 1;
    public static final int DATE_TYPE_HALF = 2;
    public boolean fractions;
    public int requestCount;

    public DayMarketReader getDayMarketReader() {
        return dayMarketReader;
    }

    public OvernightMarketReader getOvernightMarketReader() {
        return overnightMarketReader;
    }

    /**
     * True only for pre-market (1) or after-hours (3). Code 2, 0 or any other value gives false.
     */
    public boolean isExtTradingPeriod() {
        return PATradingPeriod == 1 || PATradingPeriod == 3;
    }

    /**
     * Returns the overnight flag as assigned; it defaults to false.
     */
    public boolean isOvernightSupported() {
        return overnight;
    }

}
