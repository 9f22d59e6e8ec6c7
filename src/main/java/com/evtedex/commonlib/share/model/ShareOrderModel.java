package com.evtedex.commonlib.share.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A filled order as the share card shows it. type 5 is an option; isMulti a two-leg order with
 * its buy and sell legs.
 */
public class ShareOrderModel implements Serializable {

    public String symbol;
    public String name;
    public int type;
    public boolean isMulti;
    public String buyOption;
    public String sellOption;
    public String tradingDate;
    public BigDecimal filledPrice;
    public BigDecimal cost;
    public BigDecimal orderEarnings;
    public String imgUrl;
}
