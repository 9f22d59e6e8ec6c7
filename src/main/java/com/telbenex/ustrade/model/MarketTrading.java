package com.telbenex.ustrade.model;

/**
 * The market's current trading period.
 */
public class MarketTrading {
    /**
     * 1 pre-market, 2 regular, 3 after hours, 4 overnight.
     */
    public int tradingPeriod;

    public boolean isOvernight() {
        return tradingPeriod == 4;
    }
}
