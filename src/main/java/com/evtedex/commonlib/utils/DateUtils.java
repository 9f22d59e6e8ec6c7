package com.evtedex.commonlib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * English date time as the quote server sends it, e.g. "05/20/2024 10:30:00 AM".
     */
    private static final String ENGLISH = "MM/dd/yyyy hh:mm:ss aa";
    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String GREEN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Current time at Greenwich (GMT), "yyyy-MM-dd HH:mm:ss".
     */
    public static String getGreenDateString() {
        SimpleDateFormat format = new SimpleDateFormat(GREEN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * Parses an English date time; null when it is empty or does not match.
     */
    public static Date parse_english(String date) {
        if (TextUtils.isEmpty(date)) return null;
        try {
            return new SimpleDateFormat(ENGLISH, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date gives "".
     */
    public static String format_ymd_hm(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat(YMD_HM, Locale.US).format(date);
    }

    public static String format_ymd(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat(YMD, Locale.US).format(date);
    }

    /**
     * English date time to "yyyy-MM-dd"; the text is returned as it is when it does not parse.
     */
    public static String fromEnglish2ymd(String date) {
        Date d = parse_english(date);
        return d == null ? (date == null ? "" : date) : format_ymd(d);
    }

    /**
     * Keeps the day part of a "yyyy-MM-dd..." date time.
     */
    public static String fomat2Day(String date) {
        if (TextUtils.isEmpty(date)) return "";
        return date.length() > YMD.length() ? date.substring(0, YMD.length()) : date;
    }
}
