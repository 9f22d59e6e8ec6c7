/*
 * Quote of an option's underlying: day price and change, the extended-hours price block and the
 * overnight block. PATradingPeriod names the current session, and the predicates compare it with
 * the TRADE_ constants.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 期权的正股行情
 */
public class UnderlyingMarketData implements Serializable {

    public static final int TRADE_PRE = 1;
    public static final int TRADE_ON = 2;
    public static final int TRADE_AFTER = 3;
    public static final int TRADE_OVERNIGHT = 5;

    public String underlying;
    public String cnName;
    public String enName;
    public Integer type;

    public BigDecimal underlyingPrice;
    public BigDecimal dayChangeFromDayClose;
    public BigDecimal dayPercentChangeFromDayClose;

    /**
     * 1 盘前, 2 盘中, 3 盘后, 5 夜盘
     */
    public int PATradingPeriod = TRADE_ON;
    public BigDecimal PAPrice;
    public BigDecimal PAChangeFromDayClose;
    public BigDecimal PAPercentChangeFromDayClose;

    public BigDecimal overnightPrice;
    public BigDecimal overnightChangeFromDayClose;
    public BigDecimal overnightPercentChangeFromDayClose;

    public boolean isPreTradingPeriod() {
        return PATradingPeriod == TRADE_PRE;
    }

    public boolean isAfterTradingPeriod() {
        return PATradingPeriod == TRADE_AFTER;
    }

    /**
     * True only for pre-market (1) or after-hours (3). Overnight (5), regular hours (2) and any
     * unnamed value such as 4 give false.
     */
    public boolean isExtTradingPeriod() {
        return isPreTradingPeriod() || isAfterTradingPeriod();
    }

    public boolean isOvernight() {
        return PATradingPeriod == TRADE_OVERNIGHT;
    }
}
