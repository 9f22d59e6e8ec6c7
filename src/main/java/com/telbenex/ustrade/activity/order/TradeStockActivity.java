package com.telbenex.ustrade.activity.order;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.fragment.StockBuyFragment;
import com.telbenex.ustrade.fragment.StockCoverFragment;

/**
 * Stock order screen (scheme TRADE_STOCK, extra "TRADE_ARGS"): the cover form for trade type 6,
 * else the buy form, which also sends sells and shorts by trade type.
 */
public class TradeStockActivity extends AbsTradeHostActivity {

    @Override
    protected Fragment createFragment(TradeArgs args) {
        if (args.tradeNativeType == 6) {
            return new StockCoverFragment();
        }
        return new StockBuyFragment();
    }
}
