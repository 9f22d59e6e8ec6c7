/*
 * A serializable time-trend response: Min and Max bounds, start, middle and end time strings,
 * previous close, volume and amount totals, counts, the Bars list of TimeTrendInfo points and
 * GlobalQuotes.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ResponseInfo implements Serializable {
    public BigDecimal Min;
    public BigDecimal Max;
    public String startTime;
    public String middleTime;
    public String endTime;
    public BigDecimal PreviousClose;
    public BigDecimal TotalVolume;
    public BigDecimal totalAmount;
    public int MaxCount;
    public int tradingPeriod;
    public String Identity;
    public int middleTimeIndex;

    public ArrayList<TimeTrendInfo> Bars;// 时间点
    public ArrayList<GlobalQuote> GlobalQuotes; //多股详情
}
