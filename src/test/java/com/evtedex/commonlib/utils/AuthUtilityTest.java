/*
 * Checks AuthUtility.isEmail against trimmed and malformed addresses, and needGesture against the
 * stored token and the last operation time BbEnv holds.
 */
package com.evtedex.commonlib.utils;

import com.evtedex.commonlib.BbEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the login and register forms and the gesture lock rest on. */
@RunWith(RobolectricTestRunner.class)
public class AuthUtilityTest {

    @Test
    public void anEmailIsCheckedWithoutItsSurroundingSpaces() {
        // Surrounding spaces are trimmed first, and dots and hyphens pass in both the local part
        // and the host.
        assertTrue(AuthUtility.isEmail(" demo.user-1@mail.example.com "));
        // null gives false instead of throwing.
        assertFalse(AuthUtility.isEmail(null));
        // A host with no top-level part is refused.
        assertFalse(AuthUtility.isEmail("demo@example"));
        // A one-letter top-level part is refused as well.
        assertFalse(AuthUtility.isEmail("demo@example.c"));
        // A space inside the address is not trimmed away and makes it invalid.
        assertFalse(AuthUtility.isEmail("de mo@example.com"));
    }

    @Test
    public void theGestureIsAskedOnlyWithATokenAfterFiveIdleMinutes() {
        BbEnv env = BbEnv.getIns();
        // commit writes at once, so needGesture reads the change on the next line.
        env.getSharedPreferences().edit().remove("token").commit();
        env.setLastOperationTime(null);
        // Without a token no gesture is asked, even with no last operation time.
        assertFalse(AuthUtility.needGesture());

        env.getSharedPreferences().edit().putString("token", "t-1").commit();
        // With a token and no last operation time, the gesture is asked.
        assertTrue(AuthUtility.needGesture());
        env.setLastOperationTime(new Date(System.currentTimeMillis() - 4 * 60_000L));
        // 4 idle minutes is under the 5-minute limit, so no gesture.
        assertFalse(AuthUtility.needGesture());
        env.setLastOperationTime(new Date(System.currentTimeMillis() - 6 * 60_000L));
        // 6 idle minutes is over the limit, so the gesture is asked.
        assertTrue(AuthUtility.needGesture());
        // Clears the last operation time so later tests do not inherit it.
        env.setLastOperationTime(null);
    }
}
