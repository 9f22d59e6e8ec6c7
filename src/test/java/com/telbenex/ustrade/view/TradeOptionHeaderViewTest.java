/*
 * Checks the session tag that TradeOptionHeaderView.updatePriceText writes into tv_stock_pre for a
 * logged-in extended-hours trader, plus the exchange and theoretical price labels. The user is set
 * through AccountManager's updater and logged out after each test.
 */
package com.telbenex.ustrade.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.telbenex.ustrade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The option header's session tag: none in the regular session, pre-market in session 1 and
 * after-hours otherwise, for an extended-hours trader with a previous-session price.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOptionHeaderViewTest {

    @After
    public void tearDown() {
        // Clears the user set in the test, so its extended-hours flag does not carry into other
        // tests.
        AccountManager.getUpdater().logout();
    }

    /**
     * Builds a new header for each call so that no text is left from an earlier session. All price
     * arguments stay fixed, and only the session varies.
     */
    private static String sessionText(int session) {
        TradeOptionHeaderView header = new TradeOptionHeaderView(RuntimeEnvironment.getApplication());
        header.updatePriceText(new BigDecimal("0.1"), new BigDecimal("0.05"), new BigDecimal("2.1"), session,
                new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("2.2"),
                "AAPL 250117C00200000", "OPRA", "", new BigDecimal("2.15"));
        return ((TextView) header.findViewById(R.id.tv_stock_pre)).getText().toString();
    }

    @Test
    public void sessionTagFollowsTradingSession() {
        UserInfo user = new UserInfo();
        user.isExtHrsTrader = true;
        // The tag checks below hold for a user with isExtHrsTrader set.
        AccountManager.getUpdater().setUserInfo(user);
        String pre = RuntimeEnvironment.getApplication().getString(R.string.trade_pre);
        String after = RuntimeEnvironment.getApplication().getString(R.string.trade_after);
        // Session 2 shows no tag.
        assertEquals("", sessionText(2));
        TradeOptionHeaderView header = new TradeOptionHeaderView(RuntimeEnvironment.getApplication());
        header.updatePriceText(BigDecimal.ONE, BigDecimal.ONE, new BigDecimal("2.1"), 2, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, "C", "OPRA", "", new BigDecimal("2.15"));
        // The exchange is shown in square brackets.
        assertEquals("[OPRA]", ((TextView) header.findViewById(R.id.tv_exchange)).getText().toString());
        // The last argument, 2.15, is shown with a "T" prefix.
        assertEquals("T2.15", ((TextView) header.findViewById(R.id.tv_theo_price)).getText().toString());
        // Session 1 shows the pre-market string. Session 3, like any session other than 1 and 2,
        // shows the after-hours string.
        assertEquals(pre, sessionText(1));
        assertEquals(after, sessionText(3));
    }
}
