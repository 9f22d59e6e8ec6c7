/*
 * Plain serializable holder of an option's contract terms, session prices, open interest and
 * sensitivities; every price-like value is a BigDecimal, and strings carry the symbols, names and
 * expiration date.
 */
package com.evtedex.commonlib.model.option;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Option details from the server's second-level cache, without live quotes.
 */
public class RedisOptionInfo implements Serializable {
    /**
     * CALL or PUT.
     */
    public String type;
    public BigDecimal lastPriceTheo;
    public BigDecimal preCloseTheo;
    public String underlyingSymbol;
    public String underlyingName;
    public BigDecimal strikePrice;
    public String expirationDate;
    public BigDecimal open;
    public BigDecimal preClose;
    public BigDecimal high;
    public BigDecimal low;
    public BigDecimal volume;
    public BigDecimal openInterest;
    /**
     * In percent, e.g. 35.2.
     */
    public BigDecimal impliedVolatility;
    /**
     * Standard option Greeks, stored as BigDecimal like the other numbers.
     */
    public BigDecimal delta;
    public BigDecimal gamma;
    public BigDecimal theta;
    public BigDecimal vega;
}
