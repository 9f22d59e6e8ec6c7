package com.evtedex.commonlib.trade;

import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import java.math.BigDecimal;

/**
 * Opens the option trade screen (scheme TRADE_OPTION_PAGE). tradeType 1 buys, 0 sells; against a
 * held position the order closes it: 7 buy to open, 8 sell to close, 9 buy to close, 10 sell to
 * open.
 */
public class OptionTradeDispatcher implements ITradeDispatcher {

    private final Context context;
    private final TradeStockModel stockModel;

    public OptionTradeDispatcher(Context context, TradeStockModel stockModel) {
        this.context = context;
        this.stockModel = stockModel;
    }

    public static int toTradeNativeType(int tradeType, BigDecimal position) {
        int held = position == null ? 0 : position.signum();
        if (tradeType == 1) {
            return held < 0 ? 9 : 7;
        }
        return held > 0 ? 8 : 10;
    }

    @Override
    public void toTrade() {
        TradeArgs args = new TradeArgs.Builder(stockModel, toTradeNativeType(stockModel.tradeType, stockModel.EnableAmount)).build();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StockTradeDispatcher.EXTRA_TRADE_ARGS, args);
        SchemeDispatcher.sendScheme(context, SchemeDispatcher.TRADE_OPTION_PAGE, bundle);
    }
}
