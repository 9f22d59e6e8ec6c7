package com.evtedex.market.model.market;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One trade of the time and sales list. side: 1 buy, 2 sell, other unknown.
 */
public class TradeCountModel implements Serializable {

    public String time;
    public BigDecimal price;
    public BigDecimal volume;
    public int side;
}
