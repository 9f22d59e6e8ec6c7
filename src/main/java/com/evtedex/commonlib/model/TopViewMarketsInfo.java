/*
 * An index shown at the top of the market page: identity, last price and percent change. StockType
 * is an int here, not a String.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 行情页顶部的指数
 */
public class TopViewMarketsInfo implements Serializable {

    public String Symbol;
    public String Name;
    public String ChineseName;
    public int StockType;
    public Integer Type;
    public String ExchangeCode;
    public BigDecimal Last;
    public BigDecimal PercentChangeFromPreviousClose;
}
