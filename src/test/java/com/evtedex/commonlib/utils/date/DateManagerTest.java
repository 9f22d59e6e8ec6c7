/*
 * Sets the app language in shared preferences and checks the date pattern DateManager picks for
 * it. ymdIn writes SP_LOCAL_CODE right before each parseYMD call, so the five languages are
 * checked one after another on the same DateManager.
 */
package com.evtedex.commonlib.utils.date;

import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.utils.SPUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * Dates follow the app language through the asset languageAndRegionConfig.json.
 */
@RunWith(RobolectricTestRunner.class)
public class DateManagerTest {

    private static String ymdIn(String languageTag, Date date) {
        SPUtility.add2SP(SPConstant.SP_LOCAL_CODE, languageTag);
        return DateManager.getIns().parseYMD(date);
    }

    @Test
    public void yearMonthDayFollowsTheLanguage() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time's seconds and milliseconds so the date is exactly
        // 2024-03-09 15:30.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 9, 15, 30);
        Date date = calendar.getTime();

        // Simplified and traditional Chinese differ only in the separator: dash against slash.
        assertEquals("2024-03-09", ymdIn("zh-CN", date));
        assertEquals("2024/03/09", ymdIn("zh-TW", date));
        // English puts the month first (03/09), Spanish the day first (09/03), and Russian uses
        // dots.
        assertEquals("03/09/2024", ymdIn("en", date));
        assertEquals("09/03/2024", ymdIn("es", date));
        assertEquals("09.03.2024", ymdIn("ru", date));
        SPUtility.add2SP(SPConstant.SP_LOCAL_CODE, "en");
        // The date-time form for en adds 24-hour HH:mm, so 15:30 stays 15:30 rather than 03:30.
        assertEquals("03/09/2024 15:30", DateManager.getIns().parseYMDHM(date));
    }
}
