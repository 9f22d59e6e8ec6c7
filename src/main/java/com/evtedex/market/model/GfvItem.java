package com.evtedex.market.model;

import java.io.Serializable;

/**
 * One good-faith violation: the trade date (epoch millis) and what was traded.
 */
public class GfvItem implements Serializable {

    public long tradeDate;
    public String name;
}
