package com.telbenex.ustrade.viewmodel.trade;

import com.telbenex.ustrade.TradingApplication;

/**
 * Opens a two-leg spread; asks the opening-risk tip (event 801) first unless turned off.
 */
public class MultiOptionBuyViewModel extends AbsMultiOptionTradeViewModel {

    public static final int EVENT_OPEN_TIP = 801;

    private final OptionOpenHelper openHelper = new OptionOpenHelper(this);

    @Override
    public OptionOpenHelper getTradingDirectionHelper() {
        return openHelper;
    }

    @Override
    protected int checkTipsBeforeSubmit() {
        return TradingApplication.getInstance().isMultiOptionBuyTipsClosed() ? 0 : EVENT_OPEN_TIP;
    }
}
