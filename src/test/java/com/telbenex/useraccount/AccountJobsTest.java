/*
 * Robolectric tests that drive the account screens end to end against the StandIn server, which
 * every test starts, most of them through AccountSession.loggedIn. Screens are reached three ways:
 * show has TrojanActivity.withFragment start an intent and hosted builds the activity that intent
 * names; StandIn.open launches a scheme such as the main screen; and after a click the next
 * started intent is read from Robolectric's shadow and built by hand. The helpers find, firstPage,
 * summaryRow, cellValue, withText and rows walk fragment managers, view trees and adapters to
 * reach what the assertions read. Data arrives asynchronously, so each check is preceded by a
 * StandIn.waitFor poll, and the assets test also sleeps and idles the main looper for its timed
 * poll.
 */
package com.telbenex.useraccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.AccountRoutes;
import com.telbenex.useraccount.account.AccountAssetsItemFragment;
import com.telbenex.useraccount.account.activity.DividendDetailActivity;
import com.telbenex.useraccount.account.activity.CallListActivity;
import com.telbenex.useraccount.account.activity.DividendListActivity;
import com.telbenex.useraccount.account.activity.InterestListActivity;
import com.telbenex.useraccount.account.activity.PositionDetailStockActivity;
import com.telbenex.useraccount.account.fragment.MainAccountTopStatusFragment;
import com.telbenex.useraccount.account.fragment.StockTradeRecordFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetAccountReportFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetReportFragment;
import com.telbenex.useraccount.account.view.AccountAssetsGridLayout;
import com.telbenex.useraccount.position.PositionContentFragment;
import com.telbenex.useraccount.position.TabPositionFragment;
import com.telbenex.useraccount.spac.ApplyUnitConversionFragment;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeNetManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs run through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Same as the two-argument form with an empty argument bundle.
     */
    private static <T extends Fragment> T show(Class<T> type) {
        return show(type, new Bundle());
    }

    /**
     * Takes two activities: a plain Activity is built only to act as the caller whose started
     * intent Robolectric records, and that recorded intent is then built into the real
     * TrojanActivity host by hosted.
     */
    private static <T extends Fragment> T show(Class<T> type, Bundle args) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TrojanActivity.withFragment(caller, type, args);
        return hosted(shadowOf(caller).getNextStartedActivity(), type);
    }

    /** Builds the TrojanActivity the intent starts and returns its page. */
    private static <T extends Fragment> T hosted(Intent started, Class<T> type) {
        // setup() runs the host through create, start and resume, so its fragments already have
        // views when the loop looks for the page.
        TrojanActivity host = Robolectric.buildActivity(TrojanActivity.class, started).setup().get();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // A missing page fails the test here, naming the expected class, instead of returning null
        // to the caller.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static AccountAssetsItemFragment showAssets() {
        return show(AccountAssetsItemFragment.class);
    }

    /**
     * Pages that exist but have no view yet are skipped, so callers poll this until a shown page
     * appears; null means none is shown yet.
     */
    private static PositionContentFragment firstPage(TabPositionFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PositionContentFragment && f.getView() != null) return (PositionContentFragment) f;
        }
        return null;
    }

    /**
     * The child is cast to CapitalSymbol, so this only reads lists whose adapter children are
     * CapitalSymbol rows.
     */
    private static String symbolAt(ExpandableListView list, int group, int child) {
        return ((CapitalSymbol) list.getExpandableListAdapter().getChild(group, child)).Symbol;
    }

    /** The grid cell whose label is the given text, or null. */
    private static String cellValue(AccountAssetsGridLayout grid, String label) {
        // Labels are matched with startsWith, so a label followed by more text still matches; the
        // first matching cell wins, and null means no cell has that label, which the debt test
        // checks for cash.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_assets_item_name);
            if (name.getText().toString().startsWith(label)) {
                return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_assets_item_value)).getText().toString();
            }
        }
        return null;
    }

    /** The shown fragment of that type anywhere under the fragment manager, or null. */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first: fragments without a view are not returned but their child fragments are
        // still searched, so a shown fragment nested under a hidden one is found.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The assets grid shows the seeded cash and the positions at the stand-in's prices, and polls them. */
    @Test
    public void theAssetsGridShowsCashAndPositionsAtCurrentPrices() throws Exception {
        // The server is kept so the quote can be changed later in the test.
        StandInServer server = AccountSession.loggedIn();
        AccountAssetsItemFragment fragment = showAssets();
        AccountAssetsGridLayout grid = fragment.getView().findViewById(R.id.layout_account_assets_grid);
        // AAPL 10 x 190.25 + MSFT 5 x 415.50 - AAL short 50 x 14.02 + the SPAC units 100 x 10.00 (no quote: at cost)
        String stocks = BigDecimalUtility.toSplitString(new BigDecimal("4279.00"));
        // The sum behind 4279.00 is 1902.50 + 2077.50 - 701.00 + 1000.00, the short position being
        // subtracted; the cell is found by this label wherever it sits in the grid.
        String stockLabel = fragment.getString(R.string.asset_symbol_pln);
        // the grid is first drawn empty; the poll's first request, sent at once, fills it
        StandIn.waitFor(() -> stocks.equals(cellValue(grid, stockLabel)));

        // Cash is the seeded 5000.00 and is checked only once the stocks cell has filled, so both
        // come from the same load.
        assertEquals(BigDecimalUtility.toSplitString(new BigDecimal("5000.00")),
                cellValue(grid, fragment.getString(R.string.useraccount_account_assets_cash)));

        // the next poll (every 10 s, on a real thread) shows AAPL's new price: 10 x 200.25
        server.updateQuote("AAPL", new BigDecimal("200.25"));
        // Only the first stock moves: 10 x (200.25 - 190.25) adds 100.00, so 4279.00 becomes
        // 4379.00.
        String moved = BigDecimalUtility.toSplitString(new BigDecimal("4379.00"));
        // A manual 15-second deadline, longer than the 10-second poll interval, so one full poll
        // can fire; the loop ends early as soon as the cell changes.
        long end = System.currentTimeMillis() + 15000;
        while (!moved.equals(cellValue(grid, stockLabel)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // The sleep lets the real-thread timer fire, and idling the main looper runs whatever
            // the poll posts to the main thread so the grid can update.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Repeated after the loop so a timeout fails with the expected and shown values instead of
        // passing silently.
        assertEquals(moved, cellValue(grid, stockLabel));
    }

    /** A user whose account is not opened sees the open-account state on the account tab. */
    @Test
    public void aUserWithoutAnOpenedAccountSeesTheWelcomeState() throws Exception {
        // Started without AccountSession.loggedIn so the user's accountStatus can be set to 0
        // before logging in.
        StandInServer server = StandIn.start();
        server.state.user(AccountSession.USER).info.addProperty("accountStatus", 0);
        StandIn.logIn(server, AccountSession.USER);
        Bundle extra = new Bundle();
        // Asks the main screen for the INTENT_MAIN_LEFT tab, under which the two account fragments
        // below are searched for.
        extra.putString(BaseIntentConstant.INTENT_MAIN, BaseIntentConstant.INTENT_MAIN_LEFT);
        FragmentActivity main = (FragmentActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, extra).get();
        // Both fragments sit somewhere in the main screen's fragment tree, so find walks the whole
        // tree until each has a view.
        StandIn.waitFor(() -> find(main.getSupportFragmentManager(), MainAccountTopStatusFragment.class) != null
                && find(main.getSupportFragmentManager(), AccountAssetsItemFragment.class) != null);
        View top = find(main.getSupportFragmentManager(), MainAccountTopStatusFragment.class).getView();
        View assets = find(main.getSupportFragmentManager(), AccountAssetsItemFragment.class).getView();
        // The guide button is looked up by id and can appear after the fragment's view, so it is
        // waited for on its own.
        StandIn.waitFor(() -> assets.findViewById(R.id.button_guide) != null);

        // The unopened group is shown while the name group is removed, not just hidden.
        assertEquals(View.VISIBLE, top.findViewById(R.id.group_unopen).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.group_detail_name).getVisibility());
        assertEquals(main.getString(R.string.useraccount_account_top_tips),
                ((TextView) top.findViewById(R.id.account_top_status_one_tv)).getText().toString());
        assertEquals(main.getString(R.string.js_accountStatusNotOpenSubString),
                ((TextView) assets.findViewById(R.id.button_guide)).getText().toString());
        // The grid is GONE rather than drawn empty, so no asset cell is visible.
        assertEquals(View.GONE, assets.findViewById(R.id.layout_account_assets_grid).getVisibility());
    }

    /** Rule: a negative trade balance shows the debt label with the absolute amount. */
    @Test
    public void aNegativeTradeBalanceShowsTheDebtWithItsAbsoluteValue() throws Exception {
        AccountSession.loggedIn();
        // The seeded cash is overwritten after the routes are installed and before the fragment is
        // shown, so its loads see -120.5.
        AccountRoutes.ACCOUNTS.get(AccountSession.USER).addProperty("cash", -120.5);
        AccountAssetsItemFragment fragment = showAssets();
        // Asks the fragment to refresh its account view directly rather than waiting for a poll.
        fragment.updateAccountView();
        AccountAssetsGridLayout grid = fragment.getView().findViewById(R.id.layout_account_assets_grid);
        String debtLabel = fragment.getString(R.string.useraccount_account_assets_debt);
        // Waits for the debt cell to exist, since before the data arrives no cell carries that
        // label.
        StandIn.waitFor(() -> cellValue(grid, debtLabel) != null);

        // The -120.5 balance is shown without its sign as 120.50 under the debt label.
        assertEquals(BigDecimalUtility.toSplitString(new BigDecimal("120.50")), cellValue(grid, debtLabel));
        // With a negative balance the cash cell is absent rather than showing zero.
        assertEquals(null, cellValue(grid, fragment.getString(R.string.useraccount_account_assets_cash)));
    }

    /**
     * The "all" page lists the seeded SPAC units, stocks and options and a bought ETF; a sort
     * reorders the rows.
     */
    @Test
    public void thePositionsTabListsTheSeededPositionsAndSortingReordersThem() throws Exception {
        AccountSession.loggedIn();
        // Buys one unit at 471.80 through the trade client before the positions are opened, so the
        // stocks group below counts it.
        StockTradeParameter etf = new StockTradeParameter();
        etf.symbol = "SPY";
        etf.tradeNativeType = 1;
        etf.entrustAmount = BigDecimal.ONE;
        etf.entrustPrice = new BigDecimal("471.80");
        // A one-element array because the lambda may only write through an effectively final
        // local; the wait polls it until the order is accepted.
        boolean[] bought = new boolean[1];
        TradeNetManager.getIns().confirmStock(etf).subscribe(placed -> bought[0] = true);
        StandIn.waitFor(() -> bought[0]);
        TabPositionFragment tab = show(TabPositionFragment.class);
        StandIn.waitFor(() -> firstPage(tab) != null);
        PositionContentFragment page = firstPage(tab);
        ExpandableListView list = page.getView().findViewById(R.id.list_positions);
        // Three groups: the SPAC units, the stocks and the option.
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        // the SPAC units first, then the stocks in the server's order, then the option
        assertEquals("SPCU", symbolAt(list, 0, 0));
        // The stocks group holds the three seeded stocks plus the bought ETF, which comes last at
        // index 3.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("AAPL", symbolAt(list, 1, 0));
        assertEquals("MSFT", symbolAt(list, 1, 1));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        // MSFT's P&L: 5 x 415.50 on 5 x 300.00 bought
        View msft = list.getExpandableListAdapter().getChildView(1, 1, false, null, list);
        // (415.50 - 300.00) / 300.00 = 0.385, shown as +38.50% at the end of the P&L text.
        assertTrue(((TextView) msft.findViewById(R.id.tv_position_pnl)).getText().toString().endsWith("(+38.50%)"));
        // the ETF under its name, at its last price: 1 SPY bought at 471.80 is worth 472.30
        View spy = list.getExpandableListAdapter().getChildView(1, 3, false, null, list);
        assertEquals("SPDR S&P 500 ETF Trust", ((TextView) spy.findViewById(R.id.tv_position_name)).getText().toString());
        // The expected text goes through the app's own formatter with split and currency, so the
        // test follows whatever display format it produces.
        assertEquals(BBEnvHelper.decimalFormatter(new BigDecimal("472.30")).split().currency().getResult(),
                ((TextView) spy.findViewById(R.id.tv_position_market_value)).getText().toString());

        // by market value: MSFT 5 x 415.50 is worth more than AAPL 10 x 190.25
        page.clickSort(1);
        // 5 x 415.50 = 2077.50 is more than 10 x 190.25 = 1902.50, so after the market-value sort
        // the two seeded longs swap places.
        assertEquals("MSFT", symbolAt(list, 1, 0));
        assertEquals("AAPL", symbolAt(list, 1, 1));
    }

    /** The orders tab lists the seeded stock orders, newest first. */
    @Test
    public void theOrdersTabListsTheTradeRecords() throws Exception {
        AccountSession.loggedIn();
        // Opened with no extras, so the main screen starts on its default tab.
        FragmentActivity main = (FragmentActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // the orders tab is there once the screen knows the account is opened
        StandIn.waitFor(() -> nav.getMenu().findItem(9528) != null);
        // Selecting the item through the navigation view runs the same listener a tap would.
        nav.setSelectedItemId(9528);
        StandIn.waitFor(() -> find(main.getSupportFragmentManager(), StockTradeRecordFragment.class) != null);
        ListView list = find(main.getSupportFragmentManager(), StockTradeRecordFragment.class).getView().findViewById(R.id.list_trade_records);
        // rows unwraps any header adapter, so the three counted are the seeded records only.
        StandIn.waitFor(() -> rows(list) == 3);

        // Rows are built straight from the adapter with no recycled view rather than read from the
        // screen, so any position can be checked whether or not it is drawn.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("MSFT", ((TextView) newest.findViewById(R.id.tv_record_symbol)).getText().toString());
        assertEquals(main.getString(R.string.account_record_sell), ((TextView) newest.findViewById(R.id.tv_record_side)).getText().toString());
        // Index 2, the last of the three, is the oldest record, so the newest-first order holds
        // across the list.
        assertEquals("AAPL", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_record_symbol)).getText().toString());
    }

    /** The view under root showing exactly that text. */
    private static View withText(View root, String text) {
        // Only an exact full-text match counts; the search is depth-first and returns the first
        // match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The loop condition also carries the type check, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The SPAC units, reached from the positions tab, are converted now (symbol, units and type
     * recorded); the request's row on the position opens it again, where it is cancelled.
     */
    @Test
    public void aSpacConversionIsSubmittedAndCancelledFromItsRow() throws Exception {
        AccountSession.loggedIn();
        TabPositionFragment tab = show(TabPositionFragment.class);
        StandIn.waitFor(() -> firstPage(tab) != null);
        ExpandableListView list = firstPage(tab).getView().findViewById(R.id.list_positions);
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // Child 0 of group 0 is the SPAC units row; the packed child position is turned into the
        // flat index performItemClick expects.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // The row starts its detail for a result, so the intent is read with
        // getNextStartedActivityForResult; the controller is kept so the page can be paused and
        // resumed later.
        ActivityController<PositionDetailStockActivity> detail = Robolectric.buildActivity(PositionDetailStockActivity.class,
                shadowOf(tab.requireActivity()).getNextStartedActivityForResult().intent).setup();
        View convert = detail.get().findViewById(R.id.btn_convert_now);
        // The convert button becomes visible only after the position's data has loaded.
        StandIn.waitFor(() -> convert.getVisibility() == View.VISIBLE);
        convert.performClick();
        // The button opens a dialog whose confirm action is found by its text in the dialog's
        // decor view.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.get().getString(R.string.spac_convert_now)).performClick();
        // The confirmed dialog starts a TrojanActivity hosting the conversion form, built here
        // through hosted.
        ApplyUnitConversionFragment apply = hosted(shadowOf(detail.get()).getNextStartedActivity(), ApplyUnitConversionFragment.class);
        ((HintEditText) apply.getView().findViewById(R.id.edit_convert_shares)).setText("40");
        apply.getView().findViewById(R.id.btn_submit).performClick();
        // Checks the key before the list, since the user may have no entry until the first request
        // arrives.
        StandIn.waitFor(() -> AccountRoutes.UNIT_REQUESTS.containsKey(AccountSession.USER)
                && !AccountRoutes.UNIT_REQUESTS.get(AccountSession.USER).isEmpty());

        JsonObject request = AccountRoutes.UNIT_REQUESTS.get(AccountSession.USER).get(0);
        assertEquals("SPCU", request.get("symbol").getAsString());
        assertEquals(40, request.get("quantity").getAsInt());
        // The immediate conversion is recorded with unitType 0.
        assertEquals(0, request.get("unitType").getAsInt());

        // back on the position the request has its row, whose status opens it to be cancelled
        detail.pause().resume();
        RecyclerView rows = detail.get().findViewById(R.id.list_spac_unit_conversion);
        // One laid-out child, the submitted request, once the resumed page has drawn its rows.
        StandIn.waitFor(() -> rows.getChildCount() == 1);
        TextView shares = rows.getChildAt(0).findViewById(R.id.txt_shares);
        assertEquals("40", shares.getText().toString());
        // dark text on the white screen
        assertEquals(detail.get().getColor(R.color.SC26), shares.getCurrentTextColor());
        // The status text is the row's way back into the same form, which now offers a cancel
        // button.
        rows.getChildAt(0).findViewById(R.id.txt_btn_status).performClick();
        ApplyUnitConversionFragment modify = hosted(shadowOf(detail.get()).getNextStartedActivity(), ApplyUnitConversionFragment.class);
        modify.getView().findViewById(R.id.btn_cancel_apply).performClick();
        // The confirm dialog's message is checked by its literal text.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel the conversion request?"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), modify.getString(R.string.spac_yes)).performClick();
        // The user's request list empties once the cancel reaches the server; the map entry itself
        // stays.
        StandIn.waitFor(() -> AccountRoutes.UNIT_REQUESTS.get(AccountSession.USER).isEmpty());
    }

    /** The row of the report overview's summary with that name, or null. */
    private static View summaryRow(AssetReportFragment report, String name) {
        // Only AssetAccountReportFragment children with a view are searched; any other fragment
        // leaves summary null and the inner loop does not run.
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            ViewGroup summary = f instanceof AssetAccountReportFragment && f.getView() != null
                    ? f.getView().findViewById(R.id.summary_gaikuang) : null;
            for (int i = 0; summary != null && i < summary.getChildCount(); i++) {
                View row = summary.getChildAt(i);
                // contentEquals compares with the CharSequence as it is, so styled text still
                // matches the plain name.
                if (name.contentEquals(((TextView) row.findViewById(R.id.tv_summary_name)).getText())) return row;
            }
        }
        return null;
    }

    /**
     * The dividend list shows the period's dividend dates, newest first, and opens a date; the
     * interest page lists the short interest of the same period.
     */
    @Test
    public void theDividendAndInterestPagesShowTheOverviewPeriod() throws Exception {
        AccountSession.loggedIn();
        // the report as the account tab's row opens it; its overview's dividend row for the last year
        AssetReportFragment report = show(AssetReportFragment.class);
        // The selector must hold all five entries before the one at index 3 is clicked.
        StandIn.waitFor(() -> report.getView().findViewById(R.id.container_selector) != null
                && ((ViewGroup) report.getView().findViewById(R.id.container_selector)).getChildCount() == 5);
        ((ViewGroup) report.getView().findViewById(R.id.container_selector)).getChildAt(3).performClick();
        String dividend = report.getString(R.string.report_dividend);
        StandIn.waitFor(() -> summaryRow(report, dividend) != null);
        // Clicking the summary row starts the dividend list from the report's host activity, read
        // back from its shadow.
        summaryRow(report, dividend).performClick();
        Intent opened = shadowOf(report.requireActivity()).getNextStartedActivity();
        DividendListActivity activity = Robolectric.buildActivity(DividendListActivity.class, opened).setup().get();
        ListView list = activity.findViewById(R.id.dividend_listview);
        // Two dividend dates fall in the chosen period.
        StandIn.waitFor(() -> rows(list) == 2);

        // Position 0 is the newest date, whose click starts DividendDetailActivity with that date
        // as an extra.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(DividendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the newest seeded dividend (MSFT), paid five days before today
        assertEquals(java.time.LocalDate.now().minusDays(5).toString(), detail.getStringExtra("date"));

        // The same overview also has an interest row, so the report is reused without choosing the
        // period again.
        summaryRow(report, report.getString(R.string.report_interest)).performClick();
        InterestListActivity interest = Robolectric.buildActivity(InterestListActivity.class,
                shadowOf(report.requireActivity()).getNextStartedActivity()).setup().get();
        ListView interestRows = interest.findViewById(R.id.listview_short_interest);
        StandIn.waitFor(() -> rows(interestRows) == 1);
        // getView is called at getHeaderViewsCount to skip any header rows and read the first data
        // row, the one counted by rows.
        assertEquals("2.50%", ((TextView) interestRows.getAdapter().getView(interestRows.getHeaderViewsCount(), null, interestRows)
                .findViewById(R.id.tv_interest_short_rate)).getText().toString());
        // The total is expected as 0.1 through the app's plain-string formatter.
        assertEquals(BBEnvHelper.decimalFormatter(new BigDecimal("0.1")).plainString(),
                ((TextView) interest.findViewById(R.id.total_value)).getText().toString());
    }

    /** A margin call shows its tip on the account tab, whose button opens the calls. */
    @Test
    public void aMarginCallShowsItsTipWhoseButtonOpensTheCalls() throws Exception {
        // Started without AccountSession.loggedIn so the margin call is added to the account's
        // marginCalls array before logging in.
        StandInServer server = StandIn.start();
        AccountRoutes.ACCOUNTS.get(AccountSession.USER).getAsJsonArray("marginCalls")
                .add(JsonParser.parseString("{callType: 'Fed call', amount: 1200.00, dueDate: '2026-12-20'}"));
        StandIn.logIn(server, AccountSession.USER);
        Bundle extra = new Bundle();
        extra.putString(BaseIntentConstant.INTENT_MAIN, BaseIntentConstant.INTENT_MAIN_LEFT);
        FragmentActivity main = (FragmentActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, extra).get();
        StandIn.waitFor(() -> find(main.getSupportFragmentManager(), MainAccountTopStatusFragment.class) != null);
        View top = find(main.getSupportFragmentManager(), MainAccountTopStatusFragment.class).getView();
        View margin = top.findViewById(R.id.account_top_message_view);
        // Waits for the tip text inside the message view rather than for the view's visibility.
        StandIn.waitFor(() -> withText(margin, main.getString(R.string.margin_call_tip_info)) != null);
        // the seeded cash account applied for no margin and has its options approved
        assertEquals(View.GONE, top.findViewById(R.id.account_option_top_message_view).getVisibility());

        // The check button is found by its label inside the same message view, and its click
        // starts CallListActivity.
        withText(margin, main.getString(R.string.js_marginCheck)).performClick();
        assertEquals(CallListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts data rows only: a ListView with headers wraps its adapter in HeaderViewListAdapter,
     * whose count includes the headers.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet counts as zero, so waits can poll before the list is set up.
        return adapter == null ? 0 : adapter.getCount();
    }
}
