/*
 * Provides one process-wide date formatter that forwards each call to a per-language delegate,
 * chosen again on every call. The constructor loads per-language patterns from a bundled JSON
 * asset. When that load succeeds, the delegate comes from a lazily built map keyed by the stored
 * language code. If the load fails or the code has no entry, it falls back to cached built-in
 * formats picked by region and language. It also caches the device's UTC offset in minutes as a
 * signed string.
 */
package com.evtedex.commonlib.utils.date;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.utils.FileUtil;
import com.evtedex.commonlib.utils.date.format.AusDateFormat;
import com.evtedex.commonlib.utils.date.format.CnDateFormat;
import com.evtedex.commonlib.utils.date.format.ConfigDateFormat;
import com.evtedex.commonlib.utils.date.format.DataFormat;
import com.evtedex.commonlib.utils.date.format.EnDataFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Only the overridden methods below delegate to the chosen format; parseY, parseHM and parseHMS
 * are not overridden here, so they always use the base class's fixed patterns rather than the
 * configured ones.
 */
public class DateManager extends DataFormat {

    public static final String COUNTRY_AUS = "AUS";

    /**
     * Built-in fallbacks, each created on first use by getDateFormat and then reused.
     */
    private DataFormat zhDateFormat;
    private DataFormat enDateFormat;
    private DataFormat ausDateFormat;

    /**
     * Stays null if reading or parsing the asset fails, which disables the config-driven path
     * entirely.
     */
    private ConfigDateFormat.DateConfigBean dateConfig;

    /**
     * Empty means not yet computed; getTimeZoneMinutes fills it on demand.
     */
    private String timeZoneMinutes = "";

    private static DateManager instance;

    /**
     * Calling readDateFormat again later replaces dateConfig, but a configFormatMap that is
     * already built keeps the old patterns.
     */
    private DateManager() {
        readDateFormat();
    }

    /**
     * The choice is made on every call, so a language change applies to the next formatting call.
     * Priority is the config entry for the current code, then the Australian format, then Chinese,
     * then English. Because || binds loosest, isSpCodeES() alone is enough to select the
     * Australian format, even without the AUS country code.
     */
    private DataFormat getDateFormat() {
        DataFormat configDateFormat = getConfigDateFormat();
        if (configDateFormat != null) {
            return configDateFormat;
        } else if (BbEnv.getIns().getSmartConfig() != null && !TextUtils.isEmpty(BbEnv.getIns().getSmartConfig().defaultCountryCode) && BbEnv.getIns().getSmartConfig().defaultCountryCode.equals(COUNTRY_AUS)
                || LanguageManager.getIns().isSpCodeES()) {
            if (ausDateFormat == null) ausDateFormat = new AusDateFormat();
            return ausDateFormat;
        } else if (LanguageManager.getIns().isSpCodeZH()) {
            if (zhDateFormat == null) zhDateFormat = new CnDateFormat();
            return zhDateFormat;
        } else {
            if (enDateFormat == null) enDateFormat = new EnDataFormat();
            return enDateFormat;
        }
    }

    /**
     * Maps the stored language code to a ConfigDateFormat: 1 zh-CN, 2 en, 3 zh-TW, 4 es, 5 ru;
     * filled once, on the first call after a config has loaded.
     */
    private Map configFormatMap = new HashMap();


    /**
     * Returns null when no config is loaded or the code is not 1 to 5, which lets getDateFormat
     * fall back; for example, code 3 yields the formatter built from the zh-TW patterns.
     */
    private DataFormat getConfigDateFormat() {
        if (dateConfig == null) return null;
        int code = LanguageManager.getIns().getCodeFromSp();
        if (configFormatMap.isEmpty()) {
            ConfigDateFormat.DateConfigBean.CalendarBean.DateFormat dateFormatEn = dateConfig.en.DateFormat;
            ConfigDateFormat enDateFormat = new ConfigDateFormat(dateFormatEn.YearMonthDay, dateFormatEn.YearMonth, dateFormatEn.YearMonthDayHourMinute, dateFormatEn.YearMonthDayHourMinuteSecond, dateFormatEn.ShortYearMonthDay, dateFormatEn.Year, dateFormatEn.HourMinute, dateFormatEn.MonthDay);
            configFormatMap.put(2, enDateFormat);

            ConfigDateFormat.DateConfigBean.CalendarBean.DateFormat dateFormatZhCn = dateConfig.zh_CN.DateFormat;
            ConfigDateFormat zhCNDateFormat = new ConfigDateFormat(dateFormatZhCn.YearMonthDay, dateFormatZhCn.YearMonth, dateFormatZhCn.YearMonthDayHourMinute, dateFormatZhCn.YearMonthDayHourMinuteSecond, dateFormatZhCn.ShortYearMonthDay, dateFormatZhCn.Year, dateFormatZhCn.HourMinute, dateFormatZhCn.MonthDay);
            configFormatMap.put(1, zhCNDateFormat);

            ConfigDateFormat.DateConfigBean.CalendarBean.DateFormat dateFormatZhTw = dateConfig.zh_TW.DateFormat;
            ConfigDateFormat zhTWDateFormat = new ConfigDateFormat(dateFormatZhTw.YearMonthDay, dateFormatZhTw.YearMonth, dateFormatZhTw.YearMonthDayHourMinute, dateFormatZhTw.YearMonthDayHourMinuteSecond, dateFormatZhTw.ShortYearMonthDay, dateFormatZhTw.Year, dateFormatZhTw.HourMinute, dateFormatZhTw.MonthDay);
            configFormatMap.put(3, zhTWDateFormat);

            ConfigDateFormat.DateConfigBean.CalendarBean.DateFormat dateFormatEs = dateConfig.es.DateFormat;
            ConfigDateFormat esDateFormat = new ConfigDateFormat(dateFormatEs.YearMonthDay, dateFormatEs.YearMonth, dateFormatEs.YearMonthDayHourMinute, dateFormatEs.YearMonthDayHourMinuteSecond, dateFormatEs.ShortYearMonthDay, dateFormatEs.Year, dateFormatEs.HourMinute, dateFormatEs.MonthDay);
            configFormatMap.put(4, esDateFormat);

            ConfigDateFormat.DateConfigBean.CalendarBean.DateFormat dateFormatRu = dateConfig.ru.DateFormat;
            ConfigDateFormat ruDateFormat = new ConfigDateFormat(dateFormatRu.YearMonthDay, dateFormatRu.YearMonth, dateFormatRu.YearMonthDayHourMinute, dateFormatRu.YearMonthDayHourMinuteSecond, dateFormatRu.ShortYearMonthDay, dateFormatRu.Year, dateFormatRu.HourMinute, dateFormatRu.MonthDay);
            configFormatMap.put(5, ruDateFormat);
            return (DataFormat) configFormatMap.get(code);
        } else {
            return (DataFormat) configFormatMap.get(code);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DateManager getIns() {
        if (instance == null) {
            synchronized (DateManager.class) {
                if (instance == null) {
                    instance = new DateManager();
                }
            }
        }
        return instance;

    }

    /**
     * Computed once; later device time-zone changes are only seen after an explicit
     * updateTimeZoneMinutes call.
     */
    public String getTimeZoneMinutes() {
        if (TextUtils.isEmpty(timeZoneMinutes)) {
            updateTimeZoneMinutes();
        }
        return timeZoneMinutes;
    }

    /**
     * Any exception is swallowed, leaving dateConfig as it was before the call.
     */
    public void readDateFormat() {
        try {
            String configJson = FileUtil.readAssets(BbEnv.getApplication(), "languageAndRegionConfig.json");
            Gson gson = new Gson();
            dateConfig = gson.fromJson(configJson, new TypeToken<ConfigDateFormat.DateConfigBean>() {
            }.getType());
        } catch (Exception exception) {

        }

    }


    /**
     * Uses the raw offset, which ignores daylight saving, converted from milliseconds to minutes
     * and prefixed with + when non-negative. For example, GMT+8 gives 28800000 ms, then 480
     * minutes, then "+480"; UTC-5 gives "-300"; UTC gives "+0".
     */
    public void updateTimeZoneMinutes() {
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            int zoneOffset = tz.getRawOffset()/1000/60;
            if (zoneOffset >= 0)
                timeZoneMinutes = "+" + zoneOffset;
            else
                timeZoneMinutes = zoneOffset + "";
        }
    }

    /**
     * Each override from here on resolves the delegate afresh and forwards the call unchanged.
     */
    @Override
    public SimpleDateFormat getYMDSimpleDateFormat() {
        return getDateFormat().getYMDSimpleDateFormat();
    }

    @Override
    public String parseMD(Date date) {
        return getDateFormat().parseMD(date);
    }

    @Override
    public String parseYM(Date date) {
        return getDateFormat().parseYM(date);
    }

    @Override
    public String parseYMD(Calendar calendar) {
        return getDateFormat().parseYMD(calendar);
    }

    @Override
    public String parseYMDAndHM(String date) {
        return getDateFormat().parseYMDAndHM(date);
    }

    @Override
    public String parseYMDHM(String date) {
        return getDateFormat().parseYMDHM(date);
    }

    @Override
    public String parseYMDHMS(String date) {
        return getDateFormat().parseYMDHMS(date);
    }

    @Override
    public String parseYMDShort(Calendar calendar) {
        return getDateFormat().parseYMDShort(calendar);
    }

    @Override
    public String parseYMDWithCalendar(Calendar calendar) {
        return getDateFormat().parseYMDWithCalendar(calendar);
    }

    @Override
    public String parseYMDWithCn(String dateCn) {
        return getDateFormat().parseYMDWithCn(dateCn);
    }

    @Override
    public String parseYMDWithDate(Date date) {
        return getDateFormat().parseYMDWithDate(date);
    }

    @Override
    public String parseYMDHM(Date date) {
        return getDateFormat().parseYMDHM(date);
    }

    @Override
    public String parseYMDHMS(Date date) {
        return getDateFormat().parseYMDHMS(date);
    }

    @Override
    public String parseYMD(Date date) {
        return getDateFormat().parseYMD(date);
    }

    @Override
    public String parseYMD(String date) {
        return getDateFormat().parseYMD(date);
    }
}
