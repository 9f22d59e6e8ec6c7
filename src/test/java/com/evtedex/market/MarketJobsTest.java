/*
 * Drives four market screens end to end under Robolectric, each against a freshly started StandIn
 * server and, for the account screens, the seeded user logged in through MarketSession. Each test
 * builds or opens its screen, polls with StandIn.waitFor until the asynchronous responses have
 * filled the views, and then checks the shown values. The unsettled-funds test also follows a tap
 * through a confirm dialog to the request the server records. WatchlistSession supplies the view
 * searches by visible text.
 */
package com.evtedex.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.constant.ActivityConstant;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.market.activity.EtfDetailActivity;
import com.evtedex.market.activity.option.OptionListActivity;
import com.evtedex.market.activity.ranking.PlateRankingActivity;
import com.evtedex.market.fragment.StockGfvFragment;
import com.evtedex.market.view.CandleChartView;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market jobs run through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    /**
     * Counts only data rows by taking header and footer views off the list count, so a list with
     * one header, one footer and two items gives 4 - 1 - 1 = 2. It gives 0 while no adapter is
     * set, so polls can call it before the first response arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The leading plates come from the stand-in, best mean change first. */
    @Test
    public void theLeadingPlatesListTheSeededPlatesByChange() throws Exception {
        // No login is needed here, since only ranking data is requested.
        StandIn.start();
        // The title extra picks which ranking the screen requests, and list_title1 becomes the
        // name column's header text.
        Intent intent = new Intent()
                .putExtra("STOCK_SYMBOL_TITLE", ActivityConstant.RMB_LEADING_PLATE)
                .putExtra("list_title1", (CharSequence) "Name");
        PlateRankingActivity activity = Robolectric.buildActivity(PlateRankingActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.listview);
        // Polls until both seeded plates have arrived, because the list fills after a network
        // round trip.
        StandIn.waitFor(() -> rows(list) == 2);

        // The list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach the row
        // models, and position 0 is the highest change.
        GeneralStockModel first = (GeneralStockModel) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("Technology", first.Name);
        assertEquals("Name", ((TextView) activity.findViewById(R.id.ranking_name)).getText().toString());
    }

    /** The ETF detail shows the stand-in's quote and draws its day candles. */
    @Test
    public void theEtfDetailShowsItsQuoteAndCandles() throws Exception {
        StandIn.start();
        Bundle extra = new Bundle();
        extra.putString("i1", "SPY");
        // Opening goes through the scheme dispatcher as a link would, with the symbol carried
        // under the "i1" key of the extras bundle.
        EtfDetailActivity activity = (EtfDetailActivity) StandIn.open(null, SchemeDispatcher.MARTKET_ETFDETAIL, extra).get();

        TextView change = activity.findViewById(R.id.tv_change_from_open);
        // The change text stays empty until the quote response is bound, so its length marks that
        // the quote has arrived.
        StandIn.waitFor(() -> change.getText().length() > 0);
        assertTrue(change.getText().toString().startsWith("+"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_last_defaut).getVisibility());

        CandleChartView chart = activity.findViewById(R.id.candle_chart);
        // The chart is null-checked because the lookup runs before any poll, and 60 bars is the
        // day-candle count expected from the server.
        StandIn.waitFor(() -> chart != null && chart.getBarCount() == 60);
    }

    /** Turning on unsettled funds asks first, then the stand-in switches the account. */
    @Test
    public void theUnsettledFundsSwitchTogglesAfterItsConfirm() throws Exception {
        StandInServer server = MarketSession.loggedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting the hosted fragment only records an intent on the caller, so the host activity
        // is built from that intent by hand.
        TrojanActivity.withFragment(caller, StockGfvFragment.class, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        TrojanActivity host = Robolectric.buildActivity(TrojanActivity.class, started).setup().get();
        Fragment fragment = null;
        // Keeps the last StockGfvFragment among the host's fragments, so any other fragments there
        // are skipped.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof StockGfvFragment) fragment = f;
        }
        assertNotNull(fragment);
        View root = fragment.requireView();

        CheckedTextView cash = root.findViewById(R.id.stock_gfv_only_cash);
        CheckedTextView unsettle = root.findViewById(R.id.stock_gfv_unsettle);
        // the records and the violation count come from two requests
        StandIn.waitFor(() -> root.findViewById(R.id.stock_gfv_linear_records).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.stock_gfv_times_rl).getVisibility() == View.VISIBLE);
        // At first only the cash mode is checked, and only the checked view's check mark currently
        // draws a bitmap.
        assertTrue(cash.isChecked());
        assertTrue(cash.getCheckMarkDrawable().getCurrent() instanceof BitmapDrawable);
        assertFalse(unsettle.getCheckMarkDrawable().getCurrent() instanceof BitmapDrawable);
        assertEquals("1 good-faith violations", ((TextView) root.findViewById(R.id.stock_gfv_times_tv)).getText().toString());

        root.findViewById(R.id.stock_gfv_relative_unsettle).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must come before any switch, so nothing has reached the open endpoint yet.
        assertTrue(server.received("api/v2/trade/gfv/open").isEmpty());
        // The confirm button is matched by its visible string inside the dialog's window.
        View confirm = WatchlistSession.find(dialog.getWindow().getDecorView(), host.getString(R.string.js_confirm));
        assertNotNull(confirm);
        confirm.performClick();

        // The request has to land first, and the checked state changes only once its response is
        // handled.
        StandIn.waitFor(() -> !server.received("api/v2/trade/gfv/open").isEmpty());
        StandIn.waitFor(unsettle::isChecked);
        assertFalse(cash.isChecked());
        // the mark follows the mode that is on
        assertTrue(unsettle.getCheckMarkDrawable().getCurrent() instanceof BitmapDrawable);
        assertFalse(cash.getCheckMarkDrawable().getCurrent() instanceof BitmapDrawable);
    }

    /** The chain of a seeded underlying lists its strikes; below level 3 a spread asks to upgrade. */
    @Test
    public void theOptionChainListsStrikesAndSpreadsNeedLevelThree() throws Exception {
        MarketSession.loggedIn();
        TradeStockModel stock = new TradeStockModel();
        stock.symbol = "AAPL";
        stock.stockType = "1";
        Bundle extra = new Bundle();
        extra.putSerializable("TRADE_STOCK_INFO", stock);
        OptionListActivity activity = (OptionListActivity) StandIn.open(null, SchemeDispatcher.TRADE_OPTION, extra).get();

        // The list is looked up inside the poll because it may not exist before the chain loads,
        // and 7 rows are expected for the seeded underlying.
        StandIn.waitFor(() -> {
            ListView list = activity.findViewById(R.id.option_list_view);
            return list != null && rows(list) == 7;
        });

        // The spread button is found by its icon glyph string.
        View spread = WatchlistSession.find(activity.getWindow().getDecorView(), activity.getString(R.string.icon_multileg));
        assertNotNull(spread);
        spread.performClick();
        // No wait is needed, since the upgrade dialog is shown right away in the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(WatchlistSession.find(dialog.getWindow().getDecorView(), activity.getString(R.string.option_requires_level3)));
    }
}
