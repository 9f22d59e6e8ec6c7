/*
 * Adds a search row's symbol to the portfolio when the row's add button is tapped. It first swaps
 * the button for a spinner. A logged-in user's symbol is sent over the network; a visitor's symbol
 * goes into the local cache, which is capped at 10 entries. Results come back through the
 * adapter's addSuccess, addFailed or hideProgress, which restore the button.
 */
package com.evtedex.market.adapter;

import android.view.View;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.market.net.MarketNetManager;

import java.util.List;

class AddClickListener implements View.OnClickListener {
    final MainSearchStockAdapter adapter;
    final MainSearchStockAdapter.Holder holder;
    final CapitalSymbol symbol;

    AddClickListener(MainSearchStockAdapter adapter, MainSearchStockAdapter.Holder holder, CapitalSymbol symbol) {
        this.adapter = adapter;
        this.holder = holder;
        this.symbol = symbol;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showProgress(this.holder);
        if (AccountManager.getIns().isLogin()) {
            // The request's disposable joins the adapter's shared composite, and the subscriber
            // gets this listener so it can reach the adapter, holder and symbol.
            this.adapter.mCompositeSubscription.add(MarketNetManager.getIns().addOneportfolio(this.symbol).subscribeWith(new AddPortfolioSubscriber(this)));
        } else {
            List<CapitalSymbol> cachedPortfolio = this.adapter.cacheManager.getPortilioFromCache("portfolio");
            // A null cache counts as empty. For example, 9 cached symbols still allows an add,
            // while 10 shows the limit dialog.
            if (cachedPortfolio == null || cachedPortfolio.size() < 10) {
                if (this.adapter.cacheManager.addOneSymbolFromCache(this.symbol)) {
                    this.adapter.addSuccess(this.holder, this.symbol);
                } else {
                    this.adapter.addFailed(this.holder);
                }
            } else {
                // visitors may keep at most 10 cached symbols
                this.adapter.showMaxAttentionDialog();
                // No add runs on this branch, so the spinner must be hidden here or the button
                // stays disabled.
                this.adapter.hideProgress(this.holder);
            }
        }

    }
}
