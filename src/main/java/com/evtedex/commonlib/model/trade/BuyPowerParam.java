/*
 * Carries the four inputs of a buying-power query: symbol, trade type, order type and entrust
 * price. All four are set together through its only constructor.
 */
package com.evtedex.commonlib.model.trade;

import java.io.Serializable;
import java.math.BigDecimal;

public class BuyPowerParam implements Serializable {
    public String symbol;
    public int tradeType;
    public int orderType;
    public BigDecimal entrustPrice;

    public BuyPowerParam(String symbol, int tradeType, int orderType, BigDecimal entrustPrice) {
        this.symbol = symbol;
        this.tradeType = tradeType;
        this.orderType = orderType;
        this.entrustPrice = entrustPrice;
    }
}
