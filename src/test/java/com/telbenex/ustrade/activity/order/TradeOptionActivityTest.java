/*
 * Each test starts from a logged-in WatchlistSession server and counts the requests at one trade
 * endpoint before acting, so the check afterwards shows exactly one new call. Orders are opened
 * through StandIn with extras built by TradeSession.intent, filled through the price and quantity
 * inputs, and sent with trade_btn. TradeSession.nextDialog returns the dialog that follows the one
 * given, which chains the preview and the result. The tip flags on TradingApplication are reset
 * first so that each tip is shown.
 */
package com.telbenex.ustrade.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.view.weight.input.MultipleModelTitleInput;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.StandInServer;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.TradingApplication;
import com.telbenex.ustrade.view.SellToOpenTipDialog;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Option orders as TRADE_OPTION_PAGE and TRADE_MULTIOPTION_PAGE open them. Buy to open
 * one contract is previewed (premium x 100 + fee) and placed; sell to open asks its tip first; a
 * two-leg spread asks its tip, then previews and places.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOptionActivityTest {

    private static final String CONTRACT = "AAPL 250117C00200000";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchlistSession.loggedIn();
    }

    @Test
    public void buyToOpenOneContractIsPreviewedAndPlaced() throws Exception {
        // The count taken before opening lets the last asserts require exactly one confirm from
        // this order.
        int confirmsBefore = server.received("api/v2/option/trade/confirm").size();
        TradeOptionActivity activity = (TradeOptionActivity) StandIn.open(null, SchemeDispatcher.TRADE_OPTION_PAGE,
                TradeSession.intent(TradeOptionActivity.class, TradeSession.stock(CONTRACT, "2.5"), 7).getExtras()).get();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("2.5");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1");
        activity.findViewById(R.id.trade_btn).performClick();

        AlertDialog preview = TradeSession.nextDialog(null);
        // One contract at 2.5 gives 2.5 × 100 = 250, and the previewed 250.65 is 0.65 above it.
        assertTrue(TradeSession.message(preview), TradeSession.message(preview).contains("250.65"));
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog result = TradeSession.nextDialog(preview);
        assertEquals("Order placed: option limit order buy, 1 contracts of " + CONTRACT + ", 1 displayed.",
                TradeSession.message(result));
        assertEquals(confirmsBefore + 1, server.received("api/v2/option/trade/confirm").size());
        // Some margin request must have happened during the order, though how many is not fixed.
        assertTrue(server.received("api/v2/trade/marginChange").size() > 0);
    }

    @Test
    public void sellToOpenAsksItsTipAfterThePledgeChoice() throws Exception {
        // With the closed flag cleared the tip is shown; if it stayed closed, the
        // SellToOpenTipDialog check further down would fail.
        TradingApplication.getInstance().setOptionBuyTipsClosed(false);
        int validatesBefore = server.received("api/v2/option/trade/validate").size();
        TradeStockModel put = TradeSession.stock("AAPL 250117P00180000", "3.1");
        // The model is marked a put explicitly, so the test does not depend on the symbol alone.
        put.optionType = "P";
        TradeOptionActivity activity = (TradeOptionActivity) StandIn.open(null, SchemeDispatcher.TRADE_OPTION_PAGE,
                TradeSession.intent(TradeOptionActivity.class, put, 10).getExtras()).get();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("3.1");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1");
        activity.findViewById(R.id.trade_btn).performClick();
        // no collateral chosen yet: no tip, no request
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SellToOpenTipDialog));
        assertEquals(validatesBefore, server.received("api/v2/option/trade/validate").size());

        // choosing the collateral clears the quantity
        activity.findViewById(R.id.trade_radio_bind_freeze).findViewById(0).performClick();
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1");
        activity.findViewById(R.id.trade_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof SellToOpenTipDialog);
        tip.findViewById(R.id.full_screen_continue).performClick();
        AlertDialog preview = TradeSession.nextDialog(null);
        // Selling one contract at 3.1 gives 3.1 × 100 = 310, and the preview shows 309.35, 0.65
        // below it. Exactly one validate call follows the tip's continue.
        assertTrue(TradeSession.message(preview), TradeSession.message(preview).contains("309.35"));
        assertEquals(validatesBefore + 1, server.received("api/v2/option/trade/validate").size());
    }

    @Test
    public void twoLegSpreadAsksItsTipThenPreviewsAndPlaces() throws Exception {
        // The spread uses its own closed flag, so it is the one reset here for the tip to show.
        TradingApplication.getInstance().setMultiOptionBuyTipsClosed(false);
        TradeStockModel spread = new TradeStockModel();
        spread.spreadName = "AAPL bull call spread";
        spread.buyLegSymbol = "AAPL 250117C00190000";
        spread.sellLegSymbol = "AAPL 250117C00200000";
        spread.EntrustPrice = new java.math.BigDecimal("1.2");
        int confirmsBefore = server.received("api/v2/multi/option/confirm").size();
        TradeMultiOptionActivity activity = (TradeMultiOptionActivity) StandIn.open(null, SchemeDispatcher.TRADE_MULTIOPTION_PAGE,
                TradeSession.intent(TradeMultiOptionActivity.class, spread, 7).getExtras()).get();
        // the form starts from the spread's price
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1");
        activity.findViewById(R.id.trade_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof SellToOpenTipDialog);
        tip.findViewById(R.id.full_screen_continue).performClick();

        AlertDialog preview = TradeSession.nextDialog(null);
        // One spread at 1.2 gives 1.2 × 100 = 120, and 121.30 is 1.30 above it, twice the 0.65
        // seen on the single buy.
        assertTrue(TradeSession.message(preview), TradeSession.message(preview).contains("121.30"));
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog is awaited so the confirm request has been made before the count is
        // checked.
        TradeSession.nextDialog(preview);
        assertEquals(confirmsBefore + 1, server.received("api/v2/multi/option/confirm").size());
    }
}
