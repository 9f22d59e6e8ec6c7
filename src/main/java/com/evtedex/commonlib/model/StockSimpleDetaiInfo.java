/*
 * Light quote read by polling: last price, change, trading state and extended-hours prices. Status
 * and status are separate fields because the JSON keys differ by case.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 轮询得到的简单行情
 */
public class StockSimpleDetaiInfo implements Serializable {

    public String Date;
    public String Time;
    public BigDecimal Last;
    public BigDecimal stockChange;
    public BigDecimal stockPercentChange;
    public Integer Status;
    public Integer status;
    public boolean tradingHalted;
    public BigDecimal paPrice;
    public BigDecimal overnightPrice;
    public BigDecimal overnightChangeFromDayClose;
    public BigDecimal overnightPercentChangeFromDayClose;
    public String overnightExchangeShortName;
}
