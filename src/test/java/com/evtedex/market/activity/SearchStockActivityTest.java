/*
 * Robolectric tests of the stock search screen, opened by clicking the search box on the home tab
 * and building the started activity. searchFor() types a query and waits for result rows, and
 * addButtonOf() finds a row's add button by the symbol text. The first test checks the order of
 * matches and that adding one puts it at the front of the server's watchlist. The second checks
 * that a visitor's on-device list stops at ten symbols and that an eleventh add shows a login
 * prompt instead.
 */
package com.evtedex.market.activity;

import static com.evtedex.market.WatchlistSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.anno.activity.HomeFragment;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching the local stock database and adding a result to the watchlist.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStockActivityTest {

    /**
     * Returns only once the result list has laid out at least one row, so callers can read rows
     * straight away.
     */
    private static SearchStockActivity searchFor(String typed) throws Exception {
        // opened from the search box over the watchlist, on the home tab of the main screen
        HomeFragment home = WatchlistSession.home();
        home.requireView().findViewById(R.id.main_search).performClick();
        // Started without a result request, so getNextStartedActivity is used rather than the
        // for-result variant.
        Intent search = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(SearchStockActivity.class.getName(), search.getComponent().getClassName());
        SearchStockActivity activity = Robolectric.buildActivity(SearchStockActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.search_inputedit)).setText(typed);
        ListView results = activity.findViewById(R.id.search_resultListview);
        // Results arrive asynchronously after the text changes; the wait ends at the first
        // laid-out row.
        StandIn.waitFor(() -> results.getChildCount() > 0);
        return activity;
    }

    /** The add/remove button of the shown row for symbol. */
    private static TextView addButtonOf(SearchStockActivity activity, String symbol) {
        // Each row is matched by its subheading, which holds the symbol. A symbol that is not laid
        // out fails with an AssertionError.
        ListView results = activity.findViewById(R.id.search_resultListview);
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            if (symbol.contentEquals(((TextView) row.findViewById(R.id.searchitem_subheading)).getText())) {
                return row.findViewById(R.id.searchitem_addportfolio);
            }
        }
        throw new AssertionError(symbol + " not shown");
    }

    @Test
    public void searchingListsMatchingSymbolsAndAddPutsOneOnTheWatchlist() throws Exception {
        StandInServer server = WatchlistSession.loggedIn();
        SearchStockActivity activity = searchFor("AA");

        List<String> shown = texts(activity.findViewById(R.id.search_resultListview));
        // Each prefix match is shown in order: AA before AAL before AAPL.
        assertTrue(shown.indexOf("AA") < shown.indexOf("AAL"));
        assertTrue(shown.indexOf("AAL") < shown.indexOf("AAPL"));
        assertFalse(shown.contains("MSFT"));
        // Confirms AA is not on the server yet, so the later check is caused by the add.
        assertFalse(WatchlistSession.serverWatchlist(server).contains("AA"));

        addButtonOf(activity, "AA").performClick();
        // The button's label changes to ✓ once the add has gone through; the wait polls for that.
        StandIn.waitFor(() -> "✓".contentEquals(addButtonOf(activity, "AA").getText()));
        // The added symbol goes to index 0 of the server's list, ahead of the existing symbols.
        assertEquals("AA", WatchlistSession.serverWatchlist(server).get(0));
    }

    @Test
    public void aVisitorKeepsAtMostTenSymbolsThenIsAskedToLogIn() throws Exception {
        StandInServer server = WatchlistSession.visitor();
        List<CapitalSymbol> cached = new ArrayList<>();
        // Nine symbols, S0 to S8, are put in the memory cache under the "portfolio" key, so one
        // more add reaches ten.
        for (int i = 0; i < 9; i++) {
            cached.add(new CapitalSymbol("S" + i, "Stock " + i, "1"));
        }
        StockCacheManager.getInstance().addToMemoryCache("portfolio", cached);
        SearchStockActivity activity = searchFor("AA");

        // the 10th symbol is still kept on the device
        addButtonOf(activity, "AAL").performClick();
        // The tenth add is stored on the device, so the cached list grows from 9 to 10.
        StandIn.waitFor(() -> StockCacheManager.getInstance().getPortilioFromCache("portfolio").size() == 10);

        // the 11th is not: the login prompt shows instead
        addButtonOf(activity, "AA").performClick();
        // After the eleventh add, the latest dialog must exist and be showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals(10, StockCacheManager.getInstance().getPortilioFromCache("portfolio").size());
        // AA is checked in a new CapitalSymbol instance, so the test does not depend on the row's
        // own object.
        assertFalse(StockCacheManager.getInstance().isCareStock(new CapitalSymbol("AA", "Alcoa Corp.", "1")));
        // A visitor's adds never reach the server's add route, not even the tenth one that was
        // kept.
        assertTrue(server.received("api/v2/portfolio/add").isEmpty());
    }
}
