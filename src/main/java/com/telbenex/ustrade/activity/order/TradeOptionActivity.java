package com.telbenex.ustrade.activity.order;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.fragment.OptionBuyCloseFragment;
import com.telbenex.ustrade.fragment.OptionBuyOpenFragment;
import com.telbenex.ustrade.fragment.OptionSellCloseFragment;
import com.telbenex.ustrade.fragment.OptionSellOpenFragment;

/**
 * Option order screen (scheme TRADE_OPTION_PAGE, extra "TRADE_ARGS"): trade type 7 buy to open,
 * 8 sell to close, 9 buy to close, 10 sell to open.
 */
public class TradeOptionActivity extends AbsTradeHostActivity {

    @Override
    protected Fragment createFragment(TradeArgs args) {
        switch (args.tradeNativeType) {
            case 8:
                return new OptionSellCloseFragment();
            case 9:
                return new OptionBuyCloseFragment();
            case 10:
                return new OptionSellOpenFragment();
            default:
                return new OptionBuyOpenFragment();
        }
    }
}
