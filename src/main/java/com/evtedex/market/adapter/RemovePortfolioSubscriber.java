package com.evtedex.market.adapter;

import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.market.model.market.PortfolioParameter;

import java.util.ArrayList;

/**
 * Answer of a server delete from the search list: an empty list of refused symbols means removed,
 * and the symbol then also leaves the local "portfolio" cache.
 */
class RemovePortfolioSubscriber extends Subscriber<ArrayList<PortfolioParameter>> {
    private final RemoveClickListener listener;

    RemovePortfolioSubscriber(RemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ArrayList<PortfolioParameter> refused) {
        if (refused != null && !refused.isEmpty()) {
            listener.adapter.deleteFailed(listener.holder);
            return;
        }
        listener.adapter.cacheManager.remonveOneSymbolFromCache(listener.symbol);
        listener.adapter.deleteSuccess(listener.holder, listener.symbol);
    }

    @Override
    public void onError(Throwable e) {
        listener.adapter.deleteFailed(listener.holder);
    }

    @Override
    public void onCompleted() {
    }
}
