package com.evtedex.commonlib.model.option;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Option details with its price, as shown in the option detail header.
 */
public class SimpleOptionInfo implements Serializable {
    public String name;
    /**
     * CALL or PUT.
     */
    public String type;
    public BigDecimal lastPrice;
    public BigDecimal change;
    public BigDecimal changePercent;
    public BigDecimal lastPriceTheo;
    public BigDecimal preCloseTheo;
    public int tradingPeriod;
    public String updateTime;
    public BigDecimal underlyingLast;
    public BigDecimal underlyingChange;
    public BigDecimal underlyingChangePercent;
}
