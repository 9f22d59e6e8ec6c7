/*
 * Closes a held two-leg spread, taking its close quantity and profit from a MultiOptionCloseHelper
 * built on this view model.
 */
package com.telbenex.ustrade.viewmodel.trade;

/**
 * Closes a held two-leg spread.
 */
public class MultiOptionSellViewModel extends AbsMultiOptionTradeViewModel {

    private final MultiOptionCloseHelper closeHelper = new MultiOptionCloseHelper(this);

    @Override
    public MultiOptionCloseHelper getTradingDirectionHelper() {
        return closeHelper;
    }
}
