package com.evtedex.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.activity.ShareStockActivity;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.TradeHistoryItemAttention;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.activity.market.OptionDetailsActivity;
import com.evtedex.market.activity.option.OptionListActivity;
import com.evtedex.market.activity.ranking.MarketMainActivity;
import com.evtedex.market.activity.ranking.PlateRankingActivity;
import com.evtedex.market.fragment.TimeChartRulesTest;
import com.evtedex.market.fragment.market.BaseTimePortChart;
import com.evtedex.market.fragment.tab.TradeHistoryFragment;
import com.evtedex.market.model.market.TradeCountModel;
import com.evtedex.market.model.option.OptionChain;
import com.evtedex.market.view.market.TradeHistoryView;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.TradeRoutes;
import com.github.mikephil.chartings.charts.LineChart;
import com.google.gson.JsonObject;
import com.telbenex.ustrade.TradingApplication;
import com.telbenex.ustrade.activity.order.TradeMultiOptionActivity;
import com.telbenex.ustrade.activity.order.TradeStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock and option detail screens, the market page and the order history, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    private static BaseTimePortChart timeChart(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseTimePortChart && f.isAdded()) {
                return (BaseTimePortChart) f;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a seeded stock's detail as the rankings do. */
    private static DetailsAttentionActivity openDetail(String code, String name) throws Exception {
        CapitalSymbol symbol = new CapitalSymbol(code, name, "1");
        symbol.Type = 2;
        Bundle extra = new Bundle();
        extra.putSerializable("i1", symbol);
        DetailsAttentionActivity activity = (DetailsAttentionActivity) StandIn.open(null, SchemeDispatcher.MARTKET_STOCKDETAIL, extra).get();
        // the first load is posted 100 ms after the page shows
        StandIn.advance(Duration.ofMillis(200));
        return activity;
    }

    /** A seeded stock's detail shows its price, a drawn time chart and its tabs, and follows a pushed quote. */
    @Test
    public void theStockDetailShowsPriceChartAndTabsAndFollowsPushes() throws Exception {
        StandInServer server = MarketSession.loggedIn();
        DetailsAttentionActivity activity = openDetail("AAPL", "Apple Inc.");

        TextView price = activity.findViewById(R.id.tv_last_price);
        String seeded = server.state.quotes.get("AAPL").get("Last").getAsBigDecimal().toPlainString();
        StandIn.waitFor(() -> price.getText().toString().contains(seeded));
        ViewPager tabs = activity.findViewById(R.id.individual_share_vp);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(4, tabs.getAdapter().getCount());

        TimeChartRulesTest.showTimeChart(activity);
        StandIn.waitFor(() -> {
            BaseTimePortChart chart = timeChart(activity.curFragment);
            if (chart == null || chart.getView() == null) return false;
            LineChart line = chart.getView().findViewById(R.id.linechart);
            return line.getData() != null && line.getData().getDataSets().get(0).getEntryCount() > 0;
        });

        server.updateQuote("AAPL", new BigDecimal("191.40"));
        StandIn.waitFor(() -> price.getText().toString().contains("191.40"));
    }

    /** A contract picked in the chain opens its detail, which shows the contract's quote. */
    @Test
    public void anOptionContractFromTheChainShowsItsQuote() throws Exception {
        MarketSession.loggedIn();
        TradeStockModel stock = new TradeStockModel();
        stock.symbol = "AAPL";
        stock.stockType = "1";
        OptionListActivity list = Robolectric.buildActivity(OptionListActivity.class,
                new Intent().putExtra("TRADE_STOCK_INFO", stock)).setup().get();
        ListView rows = list.findViewById(R.id.option_list_view);
        StandIn.waitFor(() -> rows.getChildCount() > 0 && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        int first = rows.getHeaderViewsCount();
        OptionChain.Row row = (OptionChain.Row) rows.getAdapter().getItem(first);
        rows.getChildAt(first).findViewById(R.id.option_chain_call).performClick();

        Intent started = shadowOf(list).getNextStartedActivity();
        OptionDetailsActivity detail = Robolectric.buildActivity(OptionDetailsActivity.class, started).setup().get();
        // the first load is posted 100 ms after the page shows
        StandIn.advance(Duration.ofMillis(200));
        TextView price = detail.findViewById(R.id.tv_last_price);
        String last = BigDecimalUtility.toSplitString(row.call.last);
        StandIn.waitFor(() -> price.getText().length() > 0);
        assertEquals(last, price.getText().toString());
    }

    /** The market page lists the stand-in's plates and movers under their headers; a header opens its whole list. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theMarketPageListsTheRankingsAndAHeaderOpensItsList() throws Exception {
        StandIn.start();
        MarketMainActivity activity = (MarketMainActivity) StandIn.open(null, SchemeDispatcher.MARKET_MAIN, null).get();
        ListView list = activity.findViewById(R.id.listview);
        StandIn.waitFor(() -> list.getChildCount() > 0);

        View first = list.getChildAt(0);
        assertEquals("Technology", ((TextView) first.findViewById(R.id.content)).getText().toString());
        TextView header = first.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.led_up_list), header.getText().toString());
        first.findViewById(R.id.header).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateRankingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps the button with the text in the dialog shown last. */
    private static void tap(String text) throws InterruptedException {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && WatchlistSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        WatchlistSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The message of the preview dialog, waited for; the preview is then cancelled. */
    private static String preview() throws InterruptedException {
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    /** The next screen the activity started of that class, waited for. */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The detail's Options button first asks for the self-directed trading service, which the
     * user opens by signing its agreement at the stand-in (and keeps after the user info is read
     * again); the button then shows the stock's option chain.
     */
    @Test
    public void theOptionsButtonOpensTheServiceThenTheOptionChain() throws Exception {
        StandInServer server = MarketSession.loggedIn();
        DetailsAttentionActivity activity = openDetail("AAPL", "Apple Inc.");
        TextView price = activity.findViewById(R.id.tv_last_price);
        StandIn.waitFor(() -> price.getText().length() > 0);
        View options = activity.findViewById(R.id.detail_attention_option_bt);
        options.performClick();
        tap(activity.getString(R.string.bbae_stock_service_open));
        tap(activity.getString(com.evtedex.commonlib.R.string.userset_agree_version));
        tap(activity.getString(com.evtedex.commonlib.R.string.two_text_dialog_ok));
        StandIn.waitFor(() -> AccountManager.getIns().isOpenSelfService());
        assertTrue(server.state.user(MarketSession.USER).info.get("openSelfService").getAsBoolean());

        Thread.sleep(1100); // the button takes one tap a second
        options.performClick();
        Intent chain = started(activity, OptionListActivity.class);
        assertEquals("AAPL", ((TradeStockModel) chain.getSerializableExtra("TRADE_STOCK_INFO")).symbol);
    }

    /**
     * The stock detail's trades tab lists the user's orders in the stock under the
     * working-orders note: an open order is edited in the order form, which starts from the order
     * under the stock's quote, and placed changed, replacing it; the spread copied to the spread form, which names its legs and starts
     * from its price and quantity (both preview as they open), a filled order shared as a card;
     * cancelling the other open order cancels it at the stand-in, and its row and the note follow.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theTradesTabEditsCopiesSharesAndCancelsOrders() throws Exception {
        StandInServer server = MarketSession.loggedIn();
        // a second open order (listed first): it is edited and placed, the other cancelled
        JsonObject second = TradeRoutes.account(MarketSession.USER).orders.get(0).deepCopy();
        second.addProperty("orderNumber", "T4003");
        TradeRoutes.account(MarketSession.USER).orders.add(second);
        DetailsAttentionActivity activity = openDetail("AAPL", "Apple Inc.");
        View[] tab = new View[1];
        Predicate<View> spread = r -> r.findViewById(R.id.history_item_copy).getVisibility() == View.VISIBLE;
        StandIn.waitFor(() -> {
            for (Fragment f : activity.curFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof TradeHistoryFragment && f.getView() != null) tab[0] = f.getView();
            }
            return tab[0] != null && find(tab[0], TradeHistoryItemAttention.class, spread::test) != null;
        });
        View note = find(tab[0], TextView.class, v -> v.getText().toString().equals(activity.getString(R.string.trade_history_working_orders)));
        StandIn.waitFor(() -> note.getVisibility() == View.VISIBLE);
        View open = find(tab[0], TradeHistoryItemAttention.class, r -> r.findViewById(R.id.history_item_edit).getVisibility() == View.VISIBLE);

        open.findViewById(R.id.history_item_edit).performClick();
        Intent edit = started(activity, TradeStockActivity.class);
        assertEquals("T4003", ((TradeArgs) edit.getSerializableExtra("TRADE_ARGS")).editOrder.EntrustNo);
        // the edit form starts from the order (5 at 180) under the stock's quote and previews it as it is
        View form = Robolectric.buildActivity(TradeStockActivity.class, edit).setup().get().getWindow().getDecorView();
        assertTrue(find(form, TextView.class, v -> v.getText().toString().equals("$190.25")) != null);
        assertTrue(find(form, TextView.class, v -> v.getText().toString().equals("+2.15 (+1.14%)")) != null);
        assertEquals("180.0", ((MagicInputTile) form.findViewById(com.telbenex.ustrade.R.id.trade_input_limit_price)).getText());
        assertEquals("5", ((MagicInputTile) form.findViewById(com.telbenex.ustrade.R.id.trade_input_quantity)).getText());
        form.findViewById(com.telbenex.ustrade.R.id.trade_btn).performClick();
        assertTrue(preview().contains("900.99"));
        // changed to 6 shares, it replaces the order
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((MagicInputTile) form.findViewById(com.telbenex.ustrade.R.id.trade_input_quantity)).setInput("6");
        Thread.sleep(1100); // the button takes one tap a second
        form.findViewById(com.telbenex.ustrade.R.id.trade_btn).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog placing = ShadowAlertDialog.getLatestAlertDialog();
        placing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != placing && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the result
        StandIn.waitFor(() -> second.has("EntrustStatus") && "6".equals(second.get("EntrustStatus").getAsString()));
        java.util.List<JsonObject> orders = TradeRoutes.account(MarketSession.USER).orders;
        assertEquals(6, orders.get(orders.size() - 1).get("entrustAmount").getAsInt());

        // the copy form names the spread's legs and starts from its price and quantity
        View spreadRow = find(tab[0], TradeHistoryItemAttention.class, spread::test);
        spreadRow.findViewById(R.id.history_item_copy).performClick();
        TradingApplication.getInstance().setMultiOptionBuyTipsClosed(true);
        View copy = Robolectric.buildActivity(TradeMultiOptionActivity.class, started(activity, TradeMultiOptionActivity.class))
                .setup().get().getWindow().getDecorView();
        assertEquals("Buy AAPL270115C00190000\nSell AAPL270115C00200000",
                ((TextView) copy.findViewById(com.telbenex.ustrade.R.id.trade_legs)).getText().toString());
        assertEquals("4.2", ((MagicInputTile) copy.findViewById(com.telbenex.ustrade.R.id.trade_input_limit_price)).getText());
        copy.findViewById(com.telbenex.ustrade.R.id.trade_btn).performClick();
        assertTrue(preview().contains("421.30"));
        spreadRow.findViewById(R.id.history_item_share).performClick();
        ShareContent card = (ShareContent) started(activity, ShareStockActivity.class).getSerializableExtra("i3");
        assertEquals("AAPL270115C00190000*AAPL270115C00200000", card.symbolName);

        // the list shows the replaced order cancelled, and the other still open
        StandIn.waitFor(() -> find(tab[0], TextView.class, v -> v.getId() == R.id.history_item_status
                && v.getText().toString().equals(activity.getString(R.string.history_status_cancelled))) != null);
        View left = find(tab[0], TradeHistoryItemAttention.class, r -> r.findViewById(R.id.history_item_edit).getVisibility() == View.VISIBLE);
        left.findViewById(R.id.history_item_cancel).performClick();
        assertTrue(server.received("api/v2/trade/killOrder").isEmpty());
        tap(activity.getString(R.string.trade_che_ok));
        JsonObject order = TradeRoutes.account(MarketSession.USER).orders.get(0);
        StandIn.waitFor(() -> "6".equals(order.get("EntrustStatus").getAsString()));
        StandIn.waitFor(() -> note.getVisibility() == View.GONE);

        // a touch on the trades list stops its polling; one that ends in a cancel starts it again
        TradeHistoryView history = find(tab[0], TradeHistoryView.class, v -> true);
        history.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        history.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        server.updateQuote("AAPL", new BigDecimal("191.40"));
        StandIn.waitFor(() -> {
            for (int i = 0; i < history.listView.getAdapter().getCount(); i++) {
                Object trade = history.listView.getAdapter().getItem(i);
                if (trade instanceof TradeCountModel && new BigDecimal("191.40").compareTo(((TradeCountModel) trade).price) == 0) return true;
            }
            return false;
        });
    }
}
