/*
 * Checks that AccountManager's updater and its reader share one state. setUserInfo and updateToken
 * make isLogin true and fill the getters, AuthUtility.getToken and the user LiveData; logout
 * clears them all and sends null to observers. Each test starts from a logout in @Before, so no
 * login from another test is seen.
 */
package com.evtedex.commonlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.utils.AuthUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Before
    public void loggedOut() {
        AccountManager.getUpdater().logout();
    }

    @Test
    public void loginStoresTheUserAndTokenWhereTheAppReadsThem() {
        List<UserInfo> seen = new ArrayList<>();
        // observeForever registers without a lifecycle owner, so values reach seen while the test
        // runs.
        AccountManager.getIns().getUserinfoLiveData().observeForever(seen::add);
        assertFalse(AccountManager.getIns().isLogin());

        UserInfo info = new UserInfo();
        info.userName = "demo@example.com";
        info.accountNumber = "5TB10001";
        info.accountStatus = 2;
        // Status 2 set here is read back through getAccountStatus below.
        AccountManager.getUpdater().setUserInfo(info);
        AccountManager.getUpdater().updateToken("t-1");

        // With both the user info and the token set, isLogin is true.
        assertTrue(AccountManager.getIns().isLogin());
        assertEquals("demo@example.com", AccountManager.getIns().getUsername());
        assertEquals(2, AccountManager.getIns().getAccountStatus());
        // the gesture check and the token repair read the stored token
        assertEquals("t-1", AuthUtility.getToken());
        // The latest value seen is the same UserInfo object that was set.
        assertSame(info, seen.get(seen.size() - 1));
    }

    @Test
    public void logoutClearsTheSessionAndTellsObservers() {
        UserInfo info = new UserInfo();
        info.userName = "demo@example.com";
        AccountManager.getUpdater().setUserInfo(info);
        AccountManager.getUpdater().updateToken("t-2");
        List<UserInfo> seen = new ArrayList<>();
        // LiveData hands a new observer its current value, so seen gets the logged-in user first
        // and the logout's null last.
        AccountManager.getIns().getUserinfoLiveData().observeForever(seen::add);

        AccountManager.getUpdater().logout();

        assertFalse(AccountManager.getIns().isLogin());
        // Both token readers, the manager and AuthUtility, give null after logout.
        assertNull(AccountManager.getIns().getToken());
        assertNull(AuthUtility.getToken());
        // The account status falls back to 0 on logout.
        assertEquals(0, AccountManager.getIns().getAccountStatus());
        assertNull(seen.get(seen.size() - 1));
    }
}
