/*
 * Base for the app's date parsers and formatters, holding shared SimpleDateFormat instances and
 * the static parse and format routines that subclasses rely on. SimpleDateFormat is mutable, and
 * each call resets its time zone. For that reason every helper locks on DataFormat.class and sets
 * the zone immediately before using the formatter. Parsing defaults to reading text as GMT+8 while
 * formatting defaults to the device zone, so a round trip converts a GMT+8 clock time into local
 * time. Subclasses supply the pattern-specific abstract methods.
 */
package com.evtedex.commonlib.utils.date.format;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.ImpreciseDate;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DataFormat {

    /**
     * Fixed +8 hour offset with no daylight saving; the default zone for parsing.
     */
    public static final TimeZone TIME_ZONE_GMT_8 = TimeZone.getTimeZone("GMT+8");
    public static final TimeZone TIME_ZONE_AMERICA = TimeZone.getTimeZone("America/New_York");

    /**
     * Shared across all instances and threads; use them only inside a synchronized
     * (DataFormat.class) block, as the helpers below do.
     */
    public static final SimpleDateFormat CN_FORMAT_HORIZONTAL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat CN_FORMAT_HORIZONTAL_AA = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", Locale.CHINA);
    public static final SimpleDateFormat UA_FORMAT_VERTICAL = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
    public static final SimpleDateFormat UA_FORMAT_VERTICAL_AA = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    public static final SimpleDateFormat mdyVertical = new SimpleDateFormat("MM/dd/yyyy", Locale.CHINA);


    /**
     * yyyy-MM-dd
     */
    public static final SimpleDateFormat ymdHyphenated = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat mdyHmsVerticalCn = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    public static final SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat yyyy = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static final SimpleDateFormat ymdHorizontalCn = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static final SimpleDateFormat mHmHorizontal = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat MD = new SimpleDateFormat("MM/dd", Locale.CHINA);


    public static String format(Calendar calendar, SimpleDateFormat interFormat) {
        return format(calendar, interFormat, false);
    }

    public String parse(String dateStr, SimpleDateFormat changeToHorizontalF, SimpleDateFormat toFormat) {
        return format(parse(dateStr, changeToHorizontalF), toFormat);
    }

    public Date parse(String dateStr) {
        return parse(dateStr, true);
    }

    /**
     * Reads in GMT+8 and writes in the device zone, so the clock time shifts by the zone
     * difference; the NoChange variant below uses the device zone for both and keeps the clock
     * time.
     */
    public String parseAndFormatWithChangeTimeZone(String dateStr, SimpleDateFormat simpleDateFormat, SimpleDateFormat toFormat) {
        return format(parse(dateStr, simpleDateFormat), toFormat);
    }

    public String parseAndFormatWithNoChangeTimeZone(String dateStr, SimpleDateFormat simpleDateFormat, SimpleDateFormat toFormat) {
        return format(parse(dateStr, simpleDateFormat, false), toFormat, false);
    }

    /**
     * Expects English AM/PM markers because the formatter uses Locale.US; the output is 24-hour
     * HH:mm in the device zone, e.g. "10/20/2018 03:28:55 PM" gives 15:28 on a GMT+8 device.
     */
    public String parseMDAndmsCn(String dateStr) {
        Date date = parse(dateStr, mdyHmsVerticalCn);
        return format(date, mHmHorizontal);

    }

    /**
     * Parsed in the device zone rather than GMT+8 so the day does not shift; empty or unparseable
     * input gives null.
     */
    public ImpreciseDate parseBirthday(String dateStr) {
        Date date = parse(dateStr, mdyVertical, false);
        if (date != null) {
            return new ImpreciseDate(date.getTime());
        } else {
            return null;
        }
    }

    public String parseHMS(Date date) {
        return format(date, hms);

    }

    public String parseHM(String date) {
        return format(parse(date), hm);

    }

    public abstract String parseYM(Date date);

    public abstract String parseYMDHM(String date);

    public abstract String parseYMDHM(Date date);

    public abstract String parseYMDHMS(String date);

    public abstract String parseYMDHMS(Date date);

    public abstract String parseYMD(String date);

    @Deprecated
    public abstract String parseYMDAndHM(String date);

    /**
     * 10/20/2018 15:28:55
     * 10/20/2018
     */
    @Deprecated
    public abstract String parseYMDWithCn(String dateCn);

    public abstract String parseYMD(Date date);

    public abstract String parseYMDShort(Calendar calendar);

    public abstract String parseYMD(Calendar calendar);

    public abstract String parseYMDWithCalendar(Calendar calendar);

    public abstract String parseYMDWithDate(Date date);

    public String parseY(Date date) {
        return format(date, yyyy);
    }

    public String parseHM(Date date) {
        return format(date, hm);
    }

    /**
     * The zone set here stays on the shared formatter, but every other helper resets the zone
     * before use.
     */
    public String parseHM(Date date, SimpleDateFormat simpleDateFormat, TimeZone timeZone) {
        if (date == null) return "";
        synchronized (DataFormat.class) {
            simpleDateFormat.setTimeZone(timeZone);
            return simpleDateFormat.format(date);
        }
    }

    public String parseMD(Date date) {
        return format(date, MD);
    }

    public Date parse(String dateStr, SimpleDateFormat simpleDateFormat) {
        return parse(dateStr, simpleDateFormat, true);
    }

    /**
     * setLenient(false) rejects out-of-range fields such as 02/30/2018 and stays set on the shared
     * formatter. A failure is logged, then rethrown as RuntimeException in debug builds and turned
     * into null otherwise. Empty text or a null formatter returns null without parsing.
     */
    public Date parse(String dateStr, SimpleDateFormat simpleDateFormat, boolean isGMT8) {
        if (TextUtils.isEmpty(dateStr) || simpleDateFormat == null) return null;
        Date date = null;
        synchronized (DataFormat.class) {
            try {
                if (isGMT8) {
                    simpleDateFormat.setTimeZone(TIME_ZONE_GMT_8);
                } else
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                simpleDateFormat.setLenient(false);
                date = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                Logger.d("wang " + Arrays.toString(e.getStackTrace()));
                if (BbEnv.getIns().isDebug()) {
                    throw new RuntimeException(e);
                }
            }

        }
        return date;
    }

    /**
     * Picks the pattern from the text. Any '.' returns null. An English or Chinese AM/PM marker
     * selects a 12-hour pattern. A '-' after the first character selects year-first hyphens;
     * otherwise month-first slashes are used. For example, "10/20/2018 03:28:55 PM" uses
     * UA_FORMAT_VERTICAL_AA. The catch also absorbs the debug-build RuntimeException, so bad input
     * returns null on this path.
     */
    public Date parse(String dateStr, boolean isGMT8) {
        if (TextUtils.isEmpty(dateStr)) return null;
        try {
            if (dateStr.indexOf('.') >= 0) return null;

            if (dateStr.contains("AM") || dateStr.contains("PM") || dateStr.contains("上午") || dateStr.contains("下午")) {
                return parse(dateStr, dateStr.indexOf('-') > 0 ? CN_FORMAT_HORIZONTAL_AA : UA_FORMAT_VERTICAL_AA, isGMT8);
            }
            return parse(dateStr, dateStr.indexOf('-') > 0 ? CN_FORMAT_HORIZONTAL : UA_FORMAT_VERTICAL, isGMT8);
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * 按东八区解析日期字符串
     */
    @Deprecated
    public static Date parseGMT8Zone(String timeZoneStr, SimpleDateFormat dateFormat) {
        // Unlike parse, this leaves the formatter's leniency as it is and returns null silently on
        // failure.
        if (TextUtils.isEmpty(timeZoneStr) || dateFormat == null) return null;
        Date date = null;
        synchronized (DataFormat.class) {
            try {
                dateFormat.setTimeZone(TIME_ZONE_GMT_8);
                date = dateFormat.parse(timeZoneStr);
            } catch (ParseException e) {

            }

        }
        return date;
    }

    public static String format(Date date, SimpleDateFormat simpleDateFormat) {
        return format(date, simpleDateFormat, false);
    }

    /**
     * A null date or formatter gives ""; isGMT8 false, the two-argument default, writes in the
     * device zone.
     */
    public static String format(Date date, SimpleDateFormat simpleDateFormat, boolean isGMT8) {
        if (date == null || simpleDateFormat == null) return "";
        synchronized (DataFormat.class) {
            if (isGMT8) {
                simpleDateFormat.setTimeZone(TIME_ZONE_GMT_8);
            } else {
                simpleDateFormat.setTimeZone(TimeZone.getDefault());
            }
            return simpleDateFormat.format(date);
        }
    }

    /**
     * Only the calendar's instant is used; its own time zone is ignored.
     */
    public static String format(Calendar calendar, SimpleDateFormat simpleDateFormat, boolean isGMT8) {
        if (calendar == null || simpleDateFormat == null) return "";
        synchronized (DataFormat.class) {
            if (isGMT8) {
                simpleDateFormat.setTimeZone(TIME_ZONE_GMT_8);
            } else simpleDateFormat.setTimeZone(TimeZone.getDefault());
            return simpleDateFormat.format(calendar.getTime());
        }
    }


    /**
     * Default is month-first MM/dd/yyyy; ConfigDateFormat and DateManager override it.
     */
    public SimpleDateFormat getYMDSimpleDateFormat() {
        return mdyVertical;
    }
}
