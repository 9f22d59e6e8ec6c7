package com.telbenex.ustrade.viewmodel.trade;

/**
 * Sell to close a long option position (trade type 8).
 */
public class OptionSellCloseViewModel extends AbsOptionTradeViewModel {

    private final OptionCloseHelper closeHelper = new OptionCloseHelper(this);

    @Override
    public OptionCloseHelper getTradingDirectionHelper() {
        return closeHelper;
    }
}
