/*
 * Removes a followed symbol from the portfolio when its row's button is tapped. It first shows the
 * spinner. A logged-in user's symbol is sent as a delete request; a visitor's symbol is dropped
 * from the local cache, with the result reported through deleteSuccess or deleteFailed.
 */
package com.evtedex.market.adapter;

import android.view.View;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.market.net.MarketNetManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class RemoveClickListener implements View.OnClickListener {
    final MainSearchStockAdapter adapter;
    final MainSearchStockAdapter.Holder holder;
    final CapitalSymbol symbol;

    RemoveClickListener(MainSearchStockAdapter adapter, MainSearchStockAdapter.Holder holder, CapitalSymbol symbol) {
        this.adapter = adapter;
        this.holder = holder;
        this.symbol = symbol;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showProgress(this.holder);
        if (AccountManager.getIns().isLogin()) {
            ArrayList list = new ArrayList();
            list.add(this.symbol);
            // The delete call takes a list, so the single symbol is wrapped in one. The request's
            // disposable joins the adapter's composite.
            this.adapter.mCompositeSubscription.add((Disposable) MarketNetManager.getIns().editPortfolioDelete(list).subscribeWith(new RemovePortfolioSubscriber(this)));
        } else if (this.adapter.cacheManager.remonveOneSymbolFromCache(this.symbol)) {
            this.adapter.deleteSuccess(this.holder, this.symbol);
        } else {
            this.adapter.deleteFailed(this.holder);
        }

    }
}
