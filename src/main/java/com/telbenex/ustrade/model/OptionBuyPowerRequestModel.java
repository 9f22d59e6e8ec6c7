/*
 * Holds one option buying-power request and defines equality and hashing over all eight fields, so
 * two requests built from the same form state compare equal and can be recognised as a repeat.
 */
package com.telbenex.ustrade.model;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Request of the buying power of one option contract; equal requests are sent once.
 */
public class OptionBuyPowerRequestModel {
    public String symbol;
    public String orderSide;
    public String orderType;
    public String timeInForce;
    public BigDecimal price;
    public BigDecimal stopPrice;
    public String buyLegSymbol;
    public String sellLegSymbol;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptionBuyPowerRequestModel)) return false;
        OptionBuyPowerRequestModel that = (OptionBuyPowerRequestModel) o;
        return Objects.equals(symbol, that.symbol)
                && Objects.equals(orderSide, that.orderSide)
                && Objects.equals(orderType, that.orderType)
                && Objects.equals(timeInForce, that.timeInForce)
                && Objects.equals(price, that.price)
                && Objects.equals(stopPrice, that.stopPrice)
                && Objects.equals(buyLegSymbol, that.buyLegSymbol)
                && Objects.equals(sellLegSymbol, that.sellLegSymbol);
    }

    /**
     * Hashes exactly the fields equals compares, so equal requests share a hash; BigDecimal
     * equality counts scale, so a price of 1.5 and one of 1.50 make different requests.
     */
    @Override
    public int hashCode() {
        return Objects.hash(symbol, orderSide, orderType, timeInForce, price, stopPrice, buyLegSymbol, sellLegSymbol);
    }
}
