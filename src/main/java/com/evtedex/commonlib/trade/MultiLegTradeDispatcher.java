package com.evtedex.commonlib.trade;

import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

/**
 * Opens the two-leg option trade screen (scheme TRADE_MULTIOPTION_PAGE) for the spread in the
 * model, as a buy (7) or a sell (8); "fromPage" names the scheme of the page it came from.
 */
public class MultiLegTradeDispatcher implements ITradeDispatcher {

    public static final String EXTRA_FROM_PAGE = "fromPage";

    private final Context context;
    private final TradeStockModel stockModel;
    private boolean buy = true;
    private String fromPage;

    public MultiLegTradeDispatcher(Context context, TradeStockModel stockModel) {
        this.context = context;
        this.stockModel = stockModel;
    }

    public MultiLegTradeDispatcher setBuy(boolean buy) {
        this.buy = buy;
        return this;
    }

    public MultiLegTradeDispatcher setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    @Override
    public void toTrade() {
        TradeArgs args = new TradeArgs.Builder(stockModel, buy ? 7 : 8).build();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StockTradeDispatcher.EXTRA_TRADE_ARGS, args);
        bundle.putString(EXTRA_FROM_PAGE, fromPage);
        SchemeDispatcher.sendScheme(context, SchemeDispatcher.TRADE_MULTIOPTION_PAGE, bundle);
    }
}
