package com.telbenex.ustrade.viewmodel.trade;

/**
 * Opening an option position, sized by the buying power.
 */
public class OptionOpenHelper extends AbsOptionOpenHelper {

    public OptionOpenHelper(AbsOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
    }
}
