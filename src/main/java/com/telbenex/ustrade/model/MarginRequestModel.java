package com.telbenex.ustrade.model;

import java.math.BigDecimal;

/**
 * Request of the margin change an option order would cause.
 */
public class MarginRequestModel {
    public String symbol;
    public String orderSide;
    public String orderNumber;
    public String buyLegSymbol;
    public String sellLegSymbol;
    public BigDecimal quantity;
    public BigDecimal price;
    public String orderType;
}
