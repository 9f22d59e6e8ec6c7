package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A page of per-symbol P&L for a report period, with the period's total.
 */
public class StockReportDetail implements Serializable {
    public BigDecimal totalEarnings;
    public List<ReportStockModel> earningsVoList;
}
