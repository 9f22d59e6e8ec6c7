/*
 * One bar of a time trend: prices, volume, trade count, VWAP and TWAP, changes, and separate date
 * and time strings for the bar's start and end. getStartDate and getEndDate turn those pairs into
 * Date objects.
 */
package com.evtedex.commonlib.model;

import com.evtedex.commonlib.utils.date.DateManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TimeTrendInfo implements Serializable {
    public String StartTime;
    public String EndTime;
    public String StartDate;
    public String EndDate;
    public BigDecimal Open;
    public BigDecimal Close;
    public BigDecimal High;
    public BigDecimal Low;
    public BigDecimal PreviousClose;
    public BigDecimal Volume;
    public BigDecimal Trades;
    public BigDecimal Amount; //成交金额
    public BigDecimal VWAP;
    public BigDecimal TWAP;
    public BigDecimal UTCOffset;
    public BigDecimal ChangeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;


    /**
     * Joins date and time with one space, so null parts become the text null. It tries DateManager
     * first and falls back to the Date(String) constructor, which throws IllegalArgumentException
     * when it cannot parse the text.
     */
    private Date parseDateTime(String date, String time){
        String dateTime = String.format("%s %s", date, time);

        Date ret = DateManager.getIns().parse(dateTime, false);
        if(ret == null){
            ret = new Date(dateTime);
        }
        return ret;
    }

    public Date getEndDate(){
        return parseDateTime(EndDate, EndTime);
    }

    public Date getStartDate(){
        return parseDateTime(StartDate, StartTime);
    }
}
