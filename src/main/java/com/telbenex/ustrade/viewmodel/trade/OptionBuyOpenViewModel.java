/*
 * Buy-to-open option form whose buying-power sizing comes from an OptionOpenHelper built on it.
 */
package com.telbenex.ustrade.viewmodel.trade;

/**
 * Buy to open (trade type 7).
 */
public class OptionBuyOpenViewModel extends AbsOptionTradeViewModel {

    private final OptionOpenHelper openHelper = new OptionOpenHelper(this);

    @Override
    public OptionOpenHelper getTradingDirectionHelper() {
        return openHelper;
    }
}
