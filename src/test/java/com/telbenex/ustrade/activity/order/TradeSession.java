package com.telbenex.ustrade.activity.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.trade.StockTradeDispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Test side of the trade jobs: the intent the trade dispatchers send, and the dialogs and error
 * banners the trade screens show.
 */
final class TradeSession {

    private TradeSession() {
    }

    static TradeStockModel stock(String symbol, String last) {
        TradeStockModel model = new TradeStockModel();
        model.symbol = symbol;
        model.stockName = symbol;
        model.Last = new BigDecimal(last);
        model.PATradingPeriod = 2;
        model.tradingPeriod = 2;
        return model;
    }

    static Intent intent(Class<?> screen, TradeStockModel model, int tradeNativeType) {
        TradeArgs args = new TradeArgs.Builder(model, tradeNativeType).build();
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(StockTradeDispatcher.EXTRA_TRADE_ARGS, args);
    }

    /** Waits for an alert dialog other than the given one, and returns it. */
    static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        StandIn.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Waits for an error banner and returns its text. */
    static String nextBanner() throws InterruptedException {
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
