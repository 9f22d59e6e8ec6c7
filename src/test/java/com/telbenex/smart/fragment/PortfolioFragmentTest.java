package com.telbenex.smart.fragment;

import static com.evtedex.market.WatchlistSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.anno.activity.HomeFragment;
import com.evtedex.anno.activity.ProPortfolioFragment;
import com.evtedex.market.WatchlistSession;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The portfolio page (second page of the home tab) with the smart account's portfolios and
 * the recommended portfolios.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioFragmentTest {

    @Test
    @Config(qualifiers = "h2000dp")  // a screen tall enough that the list lays out every row
    public void showsThePortfoliosHeldThenTheRecommendedOnes() throws Exception {
        WatchlistSession.loggedIn();
        // the home tab's second page, as its tab opens it
        HomeFragment home = WatchlistSession.home();
        ((TabLayout) home.requireView().findViewById(R.id.tablayout_title)).getTabAt(1).select();
        StandIn.advance(Duration.ofSeconds(1));
        View page = WatchlistSession.page(home, ProPortfolioFragment.class).requireView();
        StandIn.waitFor(() -> texts(page).contains("Core Growth") && texts(page).contains("Global Balanced"));

        List<String> shown = texts(page);
        // held portfolios first: today's change (10850 - 10800), return on cost (850 / 10000)
        assertTrue(shown.indexOf("Income Plus") < shown.indexOf("Global Balanced"));
        assertTrue(shown.contains("+50.00"));
        assertTrue(shown.contains("+8.50%"));
        // the one being rebalanced says so
        assertEquals("Rebalancing", shown.get(shown.indexOf("Income Plus") + 1));
        // recommendations: the portfolio's and the benchmark's return over the graph (106 / 100, 102 / 100)
        assertTrue(shown.contains("+6.00%"));
        assertTrue(shown.contains("+2.00%"));
        assertTrue(shown.contains("+8.00%"));
        // account totals in the header: (10850 + 4900) - (10000 + 5000) = 750
        assertTrue(shown.contains("+750.00"));
    }
}
