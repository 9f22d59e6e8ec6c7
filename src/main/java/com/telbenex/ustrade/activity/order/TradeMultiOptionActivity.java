package com.telbenex.ustrade.activity.order;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.fragment.MultiOptionBuyFragment;
import com.telbenex.ustrade.fragment.MultiOptionSellFragment;

/**
 * Two-leg spread order screen (scheme TRADE_MULTIOPTION_PAGE, extra "TRADE_ARGS"): trade type 7
 * opens the spread, anything else closes it.
 */
public class TradeMultiOptionActivity extends AbsTradeHostActivity {

    @Override
    protected Fragment createFragment(TradeArgs args) {
        if (args.tradeNativeType == 7) {
            return new MultiOptionBuyFragment();
        }
        return new MultiOptionSellFragment();
    }
}
