/*
 * Logs in through WatchlistSession before each test, opens the option packages screen and checks
 * it by collecting every text under the window's decor view. The current page must show package 10
 * and 8.00. After the second tab is selected, the history page must show packages 5 and 20 and no
 * buy-package label. findTabs returns the first TabLayout found depth first, or null when there is
 * none.
 */
package com.telbenex.ustrade.activity.option;

import static org.junit.Assert.assertTrue;

import com.evtedex.market.WatchlistSession;
import com.google.android.material.tabs.TabLayout;
import com.telbenex.ustrade.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The option packages screen TRADE_OPTION_MAIN names lists the current packages with the
 * counts, and the history page lists the used-up ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    @Before
    public void setUp() throws Exception {
        WatchlistSession.loggedIn();
    }

    @Test
    public void currentAndHistoryPagesListPackages() throws Exception {
        OptionActivity activity = (OptionActivity) StandIn.open(null, SchemeDispatcher.TRADE_OPTION_MAIN, null).get();
        // Waiting for one package name first makes sure the list has loaded before all the texts
        // are read for the amount check.
        StandIn.waitFor(() -> WatchlistSession.texts(activity.getWindow().getDecorView()).contains("Option package 10"));
        List<String> current = WatchlistSession.texts(activity.getWindow().getDecorView());
        assertTrue(current.toString(), current.contains("8.00"));

        // Walking the tree finds the tab strip without knowing its id, but it assumes the first
        // TabLayout found is the one holding the pages.
        TabLayout tabs = findTabs(activity.getWindow().getDecorView());
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> WatchlistSession.texts(activity.getWindow().getDecorView()).contains("Option package 5"));
        List<String> history = WatchlistSession.texts(activity.getWindow().getDecorView());
        assertTrue(history.toString(), history.contains("Option package 20"));
        // Without the buy-package label the screen is showing the history list and not the current
        // one, whose page carries that label.
        assertTrue(history.toString(), !history.contains(activity.getString(R.string.trade_option_buy_package)));
    }

    private static TabLayout findTabs(android.view.View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TabLayout found = findTabs(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
