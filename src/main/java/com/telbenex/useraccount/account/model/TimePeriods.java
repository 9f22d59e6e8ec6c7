/*
 * Holds one report period read from the server and, for the custom type, a two-stage date choice.
 * Picker calls set the pending dates, and confirmCustomDate() promotes them to confirmed. Each
 * level falls back to the next: pending, then confirmed, then the parsed server strings, then the
 * current time. The request getters, the display range and DateHelper all read through this same
 * chain, so they agree on which date is in force.
 */
package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A report period as the server lists it (type, name, start and end as yyyy-MM-dd). Type 9 is the
 * custom range: its dates are picked by the user, held as unconfirmed until confirmCustomDate(),
 * and only the confirmed dates are requested.
 */
public class TimePeriods implements Serializable {
    public static final int TYPE_CUSTOM = 9;
    private static final String REQUEST_PATTERN = "yyyy-MM-dd";
    private static final String DISPLAY_PATTERN = "yyyy/MM/dd";

    public int type;
    public String name;
    public String startDate;
    public String endDate;

    private Date customStart;
    private Date customEnd;
    private Date confirmedStart;
    private Date confirmedEnd;

    public TimePeriods() {
    }

    public TimePeriods(int type, String name, String startDate, String endDate) {
        this.type = type;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getRequestStartDate() {
        // Non-custom periods pass the server string through untouched, so no parse or format round
        // trip can alter it.
        return type == TYPE_CUSTOM ? format(getConfirmedStart(), REQUEST_PATTERN) : startDate;
    }

    public String getRequestEndDate() {
        return type == TYPE_CUSTOM ? format(getConfirmedEnd(), REQUEST_PATTERN) : endDate;
    }

    public Date getConfirmedStartDate() {
        return getConfirmedStart();
    }

    public Date getConfirmedEndDate() {
        return getConfirmedEnd();
    }

    /**
     * "start - end" of the dates in force (confirmed ones for the custom range).
     */
    public String getCurrentDateRange() {
        // Applies to every type: without a confirmed date it parses startDate/endDate and
        // reformats them with slashes instead of dashes.
        return format(getConfirmedStart(), DISPLAY_PATTERN) + " - " + format(getConfirmedEnd(), DISPLAY_PATTERN);
    }

    /**
     * Each call returns a new view over this instance's live fields, so a helper taken before a
     * pick already sees the new date.
     */
    public DateHelper getDateHelper() {
        return new DateHelper();
    }

    public void updateCustomStartDate(Date date) {
        customStart = date;
    }

    public void updateCustomEndDate(Date date) {
        customEnd = date;
    }

    /**
     * An unpicked side keeps its current confirmed value. The picks stay set afterwards, so a
     * later confirm without new picks repeats the same dates.
     */
    public void confirmCustomDate() {
        confirmedStart = pendingStart();
        confirmedEnd = pendingEnd();
    }

    private Date getConfirmedStart() {
        // Before any confirm this parses the server string on each call.
        return confirmedStart != null ? confirmedStart : parse(startDate);
    }

    private Date getConfirmedEnd() {
        return confirmedEnd != null ? confirmedEnd : parse(endDate);
    }

    private Date pendingStart() {
        return customStart != null ? customStart : getConfirmedStart();
    }

    private Date pendingEnd() {
        return customEnd != null ? customEnd : getConfirmedEnd();
    }

    private static Date parse(String value) {
        // A null or unparsable string falls back to the current time, so display and request
        // getters still yield today rather than throwing.
        if (value == null) {
            return new Date();
        }
        try {
            return new SimpleDateFormat(REQUEST_PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            return new Date();
        }
    }

    private static String format(Date date, String pattern) {
        // Builds a new formatter per call instead of sharing one, as SimpleDateFormat keeps
        // mutable state. Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The dates being picked for the custom range (picked, else confirmed).
     */
    public class DateHelper {
        public Date getStartDate() {
            return pendingStart();
        }

        public Date getEndDate() {
            return pendingEnd();
        }

        public String getDisplayStartDate() {
            return format(pendingStart(), DISPLAY_PATTERN);
        }

        public String getDisplayEndDate() {
            return format(pendingEnd(), DISPLAY_PATTERN);
        }
    }
}
