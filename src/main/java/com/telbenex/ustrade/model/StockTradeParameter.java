package com.telbenex.ustrade.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One stock or option order as sent to validate/confirm, and the result the server returns.
 */
public class StockTradeParameter implements Serializable {
    public String symbol;
    public int tradeNativeType;
    /**
     * Order type: LMT, MKT, STP, STPLMT, MOC.
     */
    public String orderType;
    public BigDecimal entrustAmount;
    public BigDecimal entrustPrice;
    public BigDecimal stopPrice;
    /**
     * DAY or GTC.
     */
    public String timeInForce;
    /**
     * 0 regular, 1 extended hours, 2 overnight.
     */
    public int tradingHours;
    /**
     * ALL, HUNDRED, ONE or HIDDEN.
     */
    public String display;
    public boolean fractions;
    /**
     * 0 fractional shares, 1 amount.
     */
    public int fractionsType;
    public BigDecimal fractionsQuantity;
    public String pledgeType;
    public String buyLegSymbol;
    public String sellLegSymbol;
    public String orderNumber;

    // validate response
    public BigDecimal estimatedCost;
    public BigDecimal fee;
    public BigDecimal buyingPower;
    public String previewToken;

    public TradeResult tradeResult;

    public static class TradeResult implements Serializable {
        public String orderNumber;
        public String name;
        public BigDecimal displayAmount;
    }
}
