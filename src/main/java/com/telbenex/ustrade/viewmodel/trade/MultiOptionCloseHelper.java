package com.telbenex.ustrade.viewmodel.trade;

/**
 * Closing a held two-leg spread: the spreads held and the estimated profit, as for one contract.
 */
public class MultiOptionCloseHelper extends OptionCloseHelper {

    public MultiOptionCloseHelper(AbsOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
    }
}
