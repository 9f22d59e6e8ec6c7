package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.util.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A day picked on a symbol's report chart.
 */
public class StockReportDetailMarket implements Serializable {
    public Date date;

    public StockReportDetailMarket(Date date) {
        this.date = date;
    }

    /**
     * The day as requests take it (yyyy-MM-dd).
     */
    public String requestDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
