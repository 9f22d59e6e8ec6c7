package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One filled trade in a symbol's report.
 */
public class ReportStockTradingModel implements Serializable {
    public String symbol;
    public String side;
    public BigDecimal quantity;
    public BigDecimal price;
    public BigDecimal amount;
    public String time;
}
