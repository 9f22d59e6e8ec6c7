package com.telbenex.ustrade.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.view.weight.input.MultipleModelTitleInput;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;
import com.evtedex.commonlib.view.weight.select.EnableSelectTile;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.TradeRoutes;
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

/**
 * J22: the stock order screen as TRADE_STOCK opens it: limit buy previewed and placed at the
 * stand-in, its refusal beyond the buying power, the client's empty-quantity check, and the cover
 * market order capped at the short position.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStockActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchlistSession.loggedIn();
    }

    private TradeStockActivity open(TradeStockModel model, int tradeNativeType) throws Exception {
        return (TradeStockActivity) StandIn.open(null, SchemeDispatcher.TRADE_STOCK,
                TradeSession.intent(TradeStockActivity.class, model, tradeNativeType).getExtras()).get();
    }

    @Test
    public void limitBuyIsPreviewedPlacedAndWordedAsTheResult() throws Exception {
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        int placedBefore = TradeRoutes.account(WatchlistSession.USER).orders.size();
        int buysBefore = server.received("api/v2/trade/buy").size();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("10");
        activity.findViewById(R.id.trade_btn).performClick();

        AlertDialog preview = TradeSession.nextDialog(null);
        assertTrue(TradeSession.message(preview), TradeSession.message(preview).contains("1,900.99"));
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog result = TradeSession.nextDialog(preview);
        assertEquals("Order placed: limit buy, 10 shares of AAPL, 10 displayed.", TradeSession.message(result));
        assertEquals(buysBefore + 1, server.received("api/v2/trade/buy").size());
        assertEquals(placedBefore + 1, TradeRoutes.account(WatchlistSession.USER).orders.size());
    }

    @Test
    public void beyondBuyingPowerShowsTheStandInRefusal() throws Exception {
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("1000");
        activity.findViewById(R.id.trade_btn).performClick();
        assertTrue(TradeSession.nextBanner().startsWith("Insufficient buying power"));
    }

    @Test
    public void emptyQuantityIsRefusedBeforeAnyRequest() throws Exception {
        TradeStockActivity activity = open(TradeSession.stock("AAPL", "190.25"), 1);
        int validatesBefore = server.received("api/v2/us/trade/validateBuy").size();
        ((PriceOperateInput) activity.findViewById(R.id.trade_input_limit_price)).setInput("190");
        activity.findViewById(R.id.trade_btn).performClick();
        MultipleModelTitleInput quantity = activity.findViewById(R.id.trade_input_quantity);
        assertEquals(activity.getString(R.string.trade_quantity_empty), quantity.getBottomTips().toString());
        assertEquals(validatesBefore, server.received("api/v2/us/trade/validateBuy").size());
    }

    @Test
    public void coverMarketOrderIsCappedAtTheShortPosition() throws Exception {
        TradeStockModel aal = TradeSession.stock("AAL", "14.02");
        aal.EnableAmount = new BigDecimal("-50");
        TradeStockActivity activity = open(aal, 6);
        StockCoverFragment cover = (StockCoverFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.trade_fragment_container);
        EnableSelectTile orderType = activity.findViewById(R.id.trade_select_type);
        View market = orderType.findViewById(1);
        ((RadioButton) market).performClick();
        assertEquals(new BigDecimal("50"), cover.getMaxPosition());

        ((MultipleModelTitleInput) activity.findViewById(R.id.trade_input_quantity)).setInput("60");
        activity.findViewById(R.id.trade_btn).performClick();
        assertTrue(TradeSession.nextBanner().startsWith("You can close at most 50"));
    }
}
