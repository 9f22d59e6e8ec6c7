/*
 * Titles the two-leg spread form with the spread name from the view model's stock model. When the
 * view model, its config, the stock model or the name is null, it falls back to the
 * copy_multi_order string. Everything else comes from the option form.
 */
package com.telbenex.ustrade.fragment;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.viewmodel.trade.AbsMultiOptionTradeViewModel;

/**
 * Two-leg spread form: the option form with the spread's name as title.
 */
public abstract class AbsMultiOptionTradeFragment<VM extends AbsMultiOptionTradeViewModel> extends AbsOptionTradeFragment<VM> {

    @Override
    protected String getTitleStr() {
        if (tradeViewModel != null && tradeViewModel.config != null && tradeViewModel.config.stockModel != null
                && tradeViewModel.config.stockModel.spreadName != null) {
            return tradeViewModel.config.stockModel.spreadName;
        }
        return getString(R.string.copy_multi_order);
    }
}
