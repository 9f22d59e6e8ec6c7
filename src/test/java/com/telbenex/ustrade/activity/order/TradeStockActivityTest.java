package com.telbenex.ustrade.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.weight.input.MultipleModelTitleInput;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;
import com.evtedex.commonlib.view.weight.select.EnableSelectTile;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.TradeRoutes;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbenex.useraccount.account.model.TradeRecordModel;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.fragment.StockCoverFragment;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

/**
 * The stock order screen as TRADE_STOCK opens it: limit buy previewed and placed at the
 * stand-in (and read by the account tab), its refusal beyond the buying power, the client's
 * empty-quantity and emptied-price checks, the sell and short forms, and the cover market order
 * capped at the short position.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStockActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Logs in again before every test, so each test starts from the account state that
        // WatchlistSession sets up.
        server = WatchlistSession.loggedIn();
    }

    /**
     * Hands StandIn.open only the intent's extras, which carry the TradeArgs under
     * EXTRA_TRADE_ARGS, and casts the screen it returns; the scheme, not the intent's class,
     * decides which screen opens.
     */
    private TradeStockActivity open(TradeStockModel model, int tradeNativeType) throws Exception {
        return (TradeStockActivity) StandIn.open(null, SchemeDispatcher.TRADE_STOCK,
                TradeSession.intent(TradeStockActivity.class, model, tradeNativeType).getExtras()).get();
    }

    @Test
    public void limitBuyIsPreviewedPlacedAndWordedAsTheResult() throws Exception {
        // Last is 190.25, but the limit price typed below is 190, so the order goes out at the
        // typed price and not at the quote.
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        // The account's order count and the buy request count are both taken before the click, so
        // the two checks after the result dialog each expect exactly one more.
        int placedBefore = TradeRoutes.account(WatchlistSession.USER).orders.size();
        int buysBefore = server.received("api/v2/trade/buy").size();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("10");
        // The first tap only brings up the preview dialog; no buy is sent until its positive
        // button is clicked.
        activity.findViewById(R.id.trade_btn).performClick();

        // The argument null means that any showing alert dialog counts as the preview.
        AlertDialog preview = TradeSession.nextDialog(null);
        // The preview text is also the failure message, so a failed check shows what the preview
        // actually said.
        assertTrue(TradeSession.message(preview), TradeSession.message(preview).contains("1,900.99"));
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Passing the preview makes the wait skip it and wait for the next dialog, which holds the
        // result.
        AlertDialog result = TradeSession.nextDialog(preview);
        // This is the same text that TradeResultMessagesTest expects from dispatchLimitOrder for a
        // whole-share limit buy of 10 shares with 10 displayed.
        assertEquals("Order placed: limit buy, 10 shares of AAPL, 10 displayed.", TradeSession.message(result));
        assertEquals(buysBefore + 1, server.received("api/v2/trade/buy").size());
        assertEquals(placedBefore + 1, TradeRoutes.account(WatchlistSession.USER).orders.size());

        // the account tab reads the account the order changed: 20 AAPL held, the buy the newest
        // record, and the cash less its cost
        FragmentActivity main = (FragmentActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        // The account tab's lists are reached by switching the bottom navigation between item ids.
        BottomNavigationView nav = main.findViewById(com.evtedex.anno.R.id.nav_view);
        // After item 9527 is selected, the wait below looks for the positions list.
        nav.setSelectedItemId(9527);
        StandIn.waitFor(() -> {
            ExpandableListView list = main.findViewById(com.telbenex.useraccount.R.id.list_positions);
            // The wait needs more than one group, then reads child 0 of group 1. It uses
            // compareTo, so 20 matches 20.00 as well, with 10 shares held from the start (the sell
            // form's tip) plus the 10 just bought.
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 1
                    && new BigDecimal(20).compareTo(((CapitalSymbol) list.getExpandableListAdapter().getChild(1, 0)).CurrentAmount) == 0;
        });
        // After item 9528 is selected, the wait looks for the trade records list.
        nav.setSelectedItemId(9528);
        StandIn.waitFor(() -> {
            ListView list = main.findViewById(com.telbenex.useraccount.R.id.list_trade_records);
            // Item 0 is the newest record, and its orderId must start with "T".
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && "T".equals(((TradeRecordModel) list.getAdapter().getItem(0)).orderId.substring(0, 1));
        });
        nav.setSelectedItemId(com.evtedex.anno.R.id.navigation_account);
        // The cash figure is found as text anywhere in the window, formatted with the same
        // toSplitString that the account screen uses.
        StandIn.waitFor(() -> WatchlistSession.find(main.getWindow().getDecorView(), BigDecimalUtility.toSplitString(new BigDecimal("3099.01"))) != null);
    }

    /** A second tap on Confirm while the order is on its way places no second order. */
    @Test
    public void aDoubleTappedConfirmPlacesOneOrder() throws Exception {
        // Same order as the first test: a limit buy of 10 AAPL at 190.
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        int buysBefore = server.received("api/v2/trade/buy").size();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("10");
        activity.findViewById(R.id.trade_btn).performClick();

        AlertDialog preview = TradeSession.nextDialog(null);
        // Both clicks land on the same preview button before the result appears, which is the
        // double tap this test covers.
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting for the result dialog lets the first order complete before anything is counted.
        TradeSession.nextDialog(preview);
        // Advancing the clock half a second gives a late second request time to be sent, so it
        // would show up in the count below.
        StandIn.advance(Duration.ofMillis(500));
        assertEquals(buysBefore + 1, server.received("api/v2/trade/buy").size());
    }

    /**
     * Sell and short forms are titled and tipped for their side (a sell with the shares held
     * from the start); the header reads the change, then the percent.
     */
    @Test
    public void sellAndShortFormsReadTheirSide() throws Exception {
        TradeStockModel aapl = TradeSession.stock("AAPL", "190.25");
        // The change and percent are set only for the sell form, and the header check below
        // formats them.
        aapl.changeFromPreviousClose = new BigDecimal("2.15");
        aapl.PercentChangeFromPreviousClose = new BigDecimal("1.14");
        // tradeNativeType 2 opens the sell side.
        TradeStockActivity sell = open(aapl, 2);
        MultipleModelTitleInput quantity = sell.findViewById(R.id.trade_input_quantity);
        assertEquals(sell.getString(R.string.sell), sell.mTitleBar.getCenterTitle());
        // the shares held, before any price is typed
        StandIn.waitFor(() -> quantity.getBottomTips().toString().equals("Can sell 10 shares"));
        // Both figures are shown signed, with the percent in parentheses after the change.
        assertEquals("+2.15 (+1.14%)", ((TextView) sell.findViewById(R.id.label_price_change)).getText().toString());

        // tradeNativeType 5 opens the short side, using a fresh stock model without the change
        // fields.
        TradeStockActivity shortForm = open(TradeSession.stock("AAPL", "190.25"), 5);
        ((PriceOperateInput) shortForm.findViewById(R.id.trade_input_limit_price)).setInput("190");
        MultipleModelTitleInput shortQuantity = shortForm.findViewById(R.id.trade_input_quantity);
        assertEquals(shortForm.getString(R.string.trade_sell_short), shortForm.mTitleBar.getCenterTitle());
        // The short tip is awaited after the limit price of 190 is typed.
        StandIn.waitFor(() -> shortQuantity.getBottomTips().toString().equals("Can short 26 shares"));
    }

    @Test
    public void beyondBuyingPowerShowsTheStandInRefusal() throws Exception {
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1000");
        activity.findViewById(R.id.trade_btn).performClick();
        // The refusal is shown as a toast banner, and only its opening words are checked.
        assertTrue(TradeSession.nextBanner().startsWith("Insufficient buying power"));
    }

    @Test
    public void anEmptyQuantityOrAnEmptiedPriceIsRefusedBeforeAnyRequest() throws Exception {
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        // The validateBuy count taken here must be unchanged at the end, which shows that neither
        // refusal reached the server.
        int validatesBefore = server.received("api/v2/us/trade/validateBuy").size();
        PriceOperateInput price = activity.findViewById(R.id.trade_input_limit_price);
        price.setInput("190");
        // With a price but no quantity, the error goes into the quantity input's bottom tips.
        activity.findViewById(R.id.trade_btn).performClick();
        MultipleModelTitleInput quantity = activity.findViewById(R.id.trade_input_quantity);
        assertEquals(activity.getString(R.string.trade_quantity_empty), quantity.getBottomTips().toString());
        // a price typed and then deleted is no price, not a price of 0
        quantity.setInput("3");
        // The price is cleared after the quantity is typed, so this tap fails on the price alone.
        price.setInput("");
        activity.findViewById(R.id.trade_btn).performClick();
        // The price error is read from the PriceOperateInput's third child, so this check depends
        // on that child order.
        assertEquals(activity.getString(R.string.trade_price_empty), ((TextView) price.getChildAt(2)).getText().toString());
        // the quantity's error is cleared, and its buying-power tip shows again
        assertTrue(quantity.getBottomTips().toString().startsWith("Can buy "));
        assertEquals(validatesBefore, server.received("api/v2/us/trade/validateBuy").size());
    }

    @Test
    public void coverMarketOrderIsCappedAtTheShortPosition() throws Exception {
        TradeStockModel aal = TradeSession.stock("AAL", "14.02");
        // A negative EnableAmount marks a short position of 50 shares.
        aal.EnableAmount = new BigDecimal("-50");
        // tradeNativeType 6 opens the cover side, whose fragment is a StockCoverFragment.
        TradeStockActivity activity = open(aal, 6);
        StockCoverFragment cover = (StockCoverFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.trade_fragment_container);
        EnableSelectTile orderType = activity.findViewById(R.id.trade_select_type);
        // The order type tile's radio with view id 1 is clicked as the market order type.
        View market = orderType.findViewById(1);
        ((RadioButton) market).performClick();
        // The maximum is the size of the -50 short position. BigDecimal.equals also compares
        // scale, so the value must come back as 50 and not 50.00.
        assertEquals(new BigDecimal("50"), cover.getMaxPosition());

        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("60");
        // 60 is 10 more than the 50 that can be covered, so the tap yields a banner instead of a
        // preview.
        activity.findViewById(R.id.trade_btn).performClick();
        assertTrue(TradeSession.nextBanner().startsWith("You can close at most 50"));
    }
}
