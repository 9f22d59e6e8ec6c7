/*
 * Adds the close helper to the stock form, so the cover quantity comes from the position in the
 * args.
 */
package com.telbenex.ustrade.viewmodel.trade;

import com.evtedex.commonlib.model.trade.TradeArgs;

/**
 * Buy-to-cover form: the quantity is limited by the short position.
 */
public class StockCoverViewModel extends AbsStockTradeViewModel {

    private final StockCloseHelper stockCloseHelper = new StockCloseHelper(this);

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        // Runs after the base init, with the same args, to post the closable amount.
        stockCloseHelper.init(tradeArgs);
    }

    public StockCloseHelper getStockCloseHelper() {
        return stockCloseHelper;
    }
}
