/*
 * Formats dates with eight patterns supplied at construction, one per output style, taken from the
 * language-and-region JSON. String inputs go through the base class's parse, which reads them as
 * GMT+8, and are then written in the device's default time zone. Date and Calendar inputs are only
 * formatted. The nested bean classes mirror the JSON layout so Gson can fill them.
 */
package com.evtedex.commonlib.utils.date.format;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConfigDateFormat extends DataFormat {

    private SimpleDateFormat ymdFormat;
    private SimpleDateFormat yearMonthFormat;
    private SimpleDateFormat ymdHmFormat;
    private SimpleDateFormat ymdHmsFormat;
    private SimpleDateFormat shortYmdFormat;
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat hmFormat;

    private SimpleDateFormat monthDayFormat;

    /**
     * Each pattern becomes a Locale.CHINA formatter; a null or malformed pattern makes
     * SimpleDateFormat throw here, so each language entry in the JSON must supply all eight
     * patterns.
     */
    public ConfigDateFormat(String ymdString, String yearMonth, String yearMonthDayHourMinute, String yearMonthDayHourMinuteSecond, String shortYearMonthDay, String year, String hourMinute, String monthDay) {
        ymdFormat = new SimpleDateFormat(ymdString, Locale.CHINA);
        yearMonthFormat = new SimpleDateFormat(yearMonth, Locale.CHINA);
        ymdHmFormat = new SimpleDateFormat(yearMonthDayHourMinute, Locale.CHINA);
        ymdHmsFormat = new SimpleDateFormat(yearMonthDayHourMinuteSecond, Locale.CHINA);
        shortYmdFormat = new SimpleDateFormat(shortYearMonthDay, Locale.CHINA);
        yearFormat = new SimpleDateFormat(year, Locale.CHINA);
        hmFormat = new SimpleDateFormat(hourMinute, Locale.CHINA);
        monthDayFormat = new SimpleDateFormat(monthDay, Locale.CHINA);


    }

    @Override
    public SimpleDateFormat getYMDSimpleDateFormat() {
        return ymdFormat;
    }

    @Override
    public String parseYM(Date date) {
        return format(date, yearMonthFormat);
    }

    /**
     * For example, "2018-10-20 15:28:55" is read as GMT+8 and, on a device set to UTC, is written
     * with 07:28 in the configured pattern; unparseable input gives "".
     */
    @Override
    public String parseYMDHM(String date) {
        return format(parse(date), ymdHmFormat);
    }

    @Override
    public String parseYMDHMS(String date) {
        return format(parse(date), ymdHmsFormat);
    }

    @Override
    public String parseYMD(String date) {
        return format(parse(date), ymdFormat);
    }

    @Override
    public String parseYMDShort(Calendar calendar) {
        if (calendar == null) return "";
        return format(calendar.getTime(), shortYmdFormat);
    }

    /**
     * Reads MM/dd/yyyy as GMT+8 and writes the result in GMT+8 too, so the calendar day is not
     * shifted by the device zone.
     */
    @Override
    public String parseYMDWithCn(String dateCn) {
        Date date = parse(dateCn, mdyVertical);
        return format(date, ymdFormat, true);
    }

    @Override
    public String parseYMD(Calendar calendar) {
        // Null gives "" instead of failing; only the calendar's instant is used, so its own time
        // zone is replaced by the device's.
        if (calendar == null) return "";
        return format(calendar.getTime(), ymdFormat);

    }

    @Override
    public String parseYMDWithCalendar(Calendar calendar) {
        if (calendar == null) return "";
        return format(calendar.getTime(), ymdFormat);

    }


    @Override
    public String parseYMDWithDate(Date date) {
        return format(date, ymdFormat);
    }

    /**
     * Same output as parseYMDHM(String).
     */
    @Override
    public String parseYMDAndHM(String date) {
        return parseYMDHM(date);

    }

    @Override
    public String parseY(Date date) {
        return format(date, yearFormat);

    }

    @Override
    public String parseHM(Date date) {
        return format(date, hmFormat);
    }

    @Override
    public String parseMD(Date date) {
        return format(date, monthDayFormat);
    }

    @Override
    public String parseYMDHM(Date date) {
        return format(date, ymdHmFormat);
    }

    @Override
    public String parseYMDHMS(Date date) {
        return format(date, ymdHmsFormat);
    }

    @Override
    public String parseYMD(Date date) {
        return format(date, ymdFormat);
    }

    public static class DateConfigBean {
        @SerializedName("zh-CN")
        public CalendarBean zh_CN;
        @SerializedName("zh-TW")
        public CalendarBean zh_TW;
        public CalendarBean en;
        public CalendarBean es;
        public CalendarBean ru;

        public static class CalendarBean {
            public String Calendar;
            public String FirstDayOfWeek;
            public String DecimalSymbol;
            public String AmountSeparatorSymbol;
            public DateFormat DateFormat;

            public static class DateFormat {
                public String YearMonthDay;
                public String YearMonth;
                public String YearMonthDayHourMinute;
                public String YearMonthDayHourMinuteSecond;
                public String ShortYearMonthDay;
                public String Year;
                public String HourMinute;
                public String MonthDay;
            }
        }
    }


}
