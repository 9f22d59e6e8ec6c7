package com.evtedex.market.fragment.tab;

import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.market.fragment.ETFBaseInfoFragment;

/**
 * The fund tab of an ETF's detail page ("i1" the symbol): the ETF's fund facts.
 */
public class StockETFFragment extends ETFBaseInfoFragment implements ScrollTopInterface {

    @Override
    public void scrollToTop() {
        if (getView() != null) {
            getView().scrollTo(0, 0);
        }
    }
}
