package com.telbenex.ustrade.viewmodel.trade;

/**
 * Buy to close a short option position (trade type 9).
 */
public class OptionBuyCloseViewModel extends AbsOptionTradeViewModel {

    private final OptionCloseHelper closeHelper = new OptionCloseHelper(this);

    @Override
    public OptionCloseHelper getTradingDirectionHelper() {
        return closeHelper;
    }
}
