package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One order in the trade records.
 */
public class TradeRecordModel implements Serializable {
    public String orderId;
    public String symbol;
    public String name;
    /**
     * "BUY" or "SELL".
     */
    public String side;
    public BigDecimal quantity;
    public BigDecimal price;
    public String status;
    public String time;
}
