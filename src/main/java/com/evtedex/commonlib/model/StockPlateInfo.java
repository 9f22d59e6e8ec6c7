/*
 * One extended-session quote block: period, price, change, percent change, volume and time, all
 * set in the constructor. isOvernight separates an overnight block from a pre-market or
 * after-hours one.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 盘前盘后或夜盘的一块行情
 */
public class StockPlateInfo implements Serializable {

    public int PATradingPeriod;
    public BigDecimal price;
    public BigDecimal change;
    public BigDecimal percentChange;
    public BigDecimal volume;
    public String time;
    public boolean isOvernight;

    /**
     * Arguments are stored as given, null values included.
     */
    public StockPlateInfo(int PATradingPeriod, BigDecimal price, BigDecimal change, BigDecimal percentChange,
                          BigDecimal volume, String time, boolean isOvernight) {
        this.PATradingPeriod = PATradingPeriod;
        this.price = price;
        this.change = change;
        this.percentChange = percentChange;
        this.volume = volume;
        this.time = time;
        this.isOvernight = isOvernight;
    }
}
