package com.telbenex.ustrade.viewmodel.trade;

import com.evtedex.commonlib.model.trade.TradeArgs;

import io.reactivex.disposables.Disposable;

/**
 * A part of a trade view model's work (buying power, margin, close amounts); loading, errors and
 * subscriptions go through the view model.
 */
public abstract class AbsTradeHelper {

    protected final AbsTradeViewModel viewModel;

    protected AbsTradeHelper(AbsTradeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public abstract void init(TradeArgs tradeArgs);

    protected String getOrderSide() {
        return viewModel.getOrderSide();
    }

    protected void collect(Disposable disposable) {
        viewModel.collect(disposable);
    }

    protected boolean isLoading(int key) {
        return viewModel.isLoading(key);
    }

    protected void cleanErrorAndLoading(int key) {
        viewModel.cleanErrorAndLoading(key);
    }

    protected void dismissLoading(int key) {
        viewModel.dismissLoading(key);
    }

    protected void setApiError(int key, Throwable throwable) {
        viewModel.setApiError(key, throwable);
    }
}
