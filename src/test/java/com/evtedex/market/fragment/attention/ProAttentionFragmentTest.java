package com.evtedex.market.fragment.attention;

import static com.evtedex.market.WatchlistSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.market.WatchlistSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchlist page (first page of the home tab).
 */
@RunWith(RobolectricTestRunner.class)
public class ProAttentionFragmentTest {

    /** The watchlist page as the app shows it: the first page of the main screen's home tab. */
    private static View show() throws Exception {
        return WatchlistSession.page(WatchlistSession.home(), ProAttentionFragment.class).requireView();
    }

    @Test
    public void showsTheUsersSymbolsWithPricesAndOnTheEyeTheirPositions() throws Exception {
        WatchlistSession.loggedIn();
        View page = show();
        StandIn.waitFor(() -> texts(page).contains("AAL"));

        List<String> shown = texts(page);
        // server order, each with last price and change from the previous close
        assertTrue(shown.indexOf("AAPL") < shown.indexOf("MSFT"));
        assertTrue(shown.indexOf("MSFT") < shown.indexOf("AAL"));
        assertEquals("190.25", shown.get(shown.indexOf("AAPL") + 2));
        assertEquals("+1.14%", shown.get(shown.indexOf("AAPL") + 3));
        assertEquals("-2.30%", shown.get(shown.indexOf("AAL") + 3));
        // positions are hidden until the eye is opened: then AAPL's stock position shows its
        // income (190.25 - 170.00) x 10
        assertFalse(shown.contains("+202.50"));

        page.findViewById(R.id.attention_top_eye).performClick();
        StandIn.waitFor(() -> texts(page).contains("+202.50"));
        assertTrue(texts(page).contains(" [+11.91%]"));
    }

    @Test
    public void aVisitorSeesTheCachedSymbolsPricedByTheStandIn() throws Exception {
        WatchlistSession.visitor();
        List<CapitalSymbol> cached = new ArrayList<>();
        cached.add(new CapitalSymbol("MSFT", "Microsoft Corp.", "1"));
        StockCacheManager.getInstance().addToMemoryCache("portfolio", cached);

        View page = show();
        StandIn.waitFor(() -> texts(page).contains("415.50"));
        assertTrue(texts(page).contains("+1.29%"));
    }
}
