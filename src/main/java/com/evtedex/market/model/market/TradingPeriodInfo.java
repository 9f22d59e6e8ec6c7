package com.evtedex.market.model.market;

import java.io.Serializable;

/**
 * The US market's current trading period.
 */
public class TradingPeriodInfo implements Serializable {

    public static final int PERIOD_PRE = 1;
    public static final int PERIOD_DURING = 2;
    public static final int PERIOD_AFTER = 3;

    /**
     * 1 pre-market, 2 regular hours, 3 after hours, any other value closed.
     */
    public int tradingPeriod;

    public boolean isTradingPeriodDuringOrAfter() {
        return tradingPeriod == PERIOD_DURING || tradingPeriod == PERIOD_AFTER;
    }
}
