/*
 * Plain serializable data holder for a symbol's trend or quote. It carries a point count, the
 * day's price levels and the 52-week high and low, and a nested per-point quote. Nothing here
 * computes a value; readers fill the public fields and callers read them directly.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

import retrofit2.converter.gson.BaseMetaDate;

/**
 * Trend 和 Quote 的模糊模型
 */
public class BaseTrendInfo extends BaseMetaDate implements Serializable {
    /**
     * Period codes are distinct ints from 1 to 5, in the order live, day, week, month, year.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_WEEK = 3;
    public static final int TYPE_MONTH = 4;
    public static final int TYPE_YEAR = 5;

    public String symbol;

    public int maxCount;//个数

    public BigDecimal preClose;
    public BigDecimal last;
    public BigDecimal high;
    public BigDecimal low;
    public BigDecimal change;
    public BigDecimal percentChange;
    public BigDecimal high52;
    public BigDecimal low52;

    /**
     * Single quote point that carries its own time string but no symbol, count or 52-week
     * extremes.
     */
    public static class BaseQuote implements Serializable {
        public BigDecimal preClose;
        public BigDecimal last;
        public BigDecimal high;
        public BigDecimal low;
        public String time;
        public BigDecimal change;
        public BigDecimal percentChange;
    }

}
