package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * P&L of one symbol over a report period. symbolType: 1 stock, 2 option, 3 strategy.
 */
public class ReportStockModel implements Serializable {
    public String symbol;
    public String name;
    public BigDecimal earnings;
    public BigDecimal earningsRatio;
    public int symbolType;
    public String instrumentId;
}
