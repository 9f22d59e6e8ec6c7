package com.evtedex.market.adapter;

import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.market.model.market.PortfolioParameter;

import java.util.ArrayList;

/**
 * Answer of a server add from the search list: an empty list of refused symbols means added, and
 * the symbol then also goes into the local "portfolio" cache the rows read their state from.
 */
class AddPortfolioSubscriber extends Subscriber<ArrayList<PortfolioParameter>> {
    private final AddClickListener listener;

    AddPortfolioSubscriber(AddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ArrayList<PortfolioParameter> refused) {
        if (refused != null && !refused.isEmpty()) {
            listener.adapter.addFailed(listener.holder);
            return;
        }
        listener.adapter.cacheManager.addOneSymbolFromCache(listener.symbol);
        listener.adapter.addSuccess(listener.holder, listener.symbol);
    }

    @Override
    public void onError(Throwable e) {
        listener.adapter.addFailed(listener.holder);
    }

    @Override
    public void onCompleted() {
    }
}
