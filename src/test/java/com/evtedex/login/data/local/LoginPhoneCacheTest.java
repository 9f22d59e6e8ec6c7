/*
 * Exercises LoginPhoneCache against the app's SharedPreferences. Entries are stored through save
 * or written directly with a chosen saved-at time. readValid must return an entry up to 30 days
 * old and null for an older or future-dated one, and an expired entry's three keys must be
 * removed.
 */
package com.evtedex.login.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.evtedex.commonlib.BbEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The last phone that logged in is offered on the login screen for 30 days; an expired or
 * future-dated entry is dropped with its area code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneCacheTest {

    /**
     * Writes the keys directly, bypassing save, so the saved-at time can be set. A negative day
     * count dates the entry in the future: -1 gives now plus 86,400,000 ms. commit writes
     * synchronously so the next read sees it.
     */
    private static void savedDaysAgo(long days) {
        sp().edit()
                .putString("login_last_success_phone", "2025550143")
                .putString("login_last_success_area_code_id", "US")
                .putLong("login_last_success_phone_saved_at", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
                .commit();
    }

    private static SharedPreferences sp() {
        return BbEnv.getIns().getSharedPreferences();
    }

    @Test
    public void aSavedPhoneIsOfferedWithItsAreaCode() {
        LoginPhoneCache.save("2025550143", "US");
        LoginPhoneCache.Entry entry = LoginPhoneCache.readValid();
        assertEquals("2025550143", entry.getPhone());
        assertEquals("US", entry.getAreaCodeId());
    }

    @Test
    public void withinThirtyDaysThePhoneStays() {
        // 29 days lies inside the 30-day window.
        savedDaysAgo(29);
        assertEquals("2025550143", LoginPhoneCache.readValid().getPhone());
    }

    @Test
    public void afterThirtyDaysThePhoneAndAreaCodeAreDropped() {
        // 31 days lies outside it, so reading also removes every stored key.
        savedDaysAgo(31);
        assertNull(LoginPhoneCache.readValid());
        assertFalse(sp().contains("login_last_success_phone"));
        assertFalse(sp().contains("login_last_success_area_code_id"));
        assertFalse(sp().contains("login_last_success_phone_saved_at"));
    }

    @Test
    public void aTimeInTheFutureIsNotTrusted() {
        savedDaysAgo(-1);
        assertNull(LoginPhoneCache.readValid());
    }
}
