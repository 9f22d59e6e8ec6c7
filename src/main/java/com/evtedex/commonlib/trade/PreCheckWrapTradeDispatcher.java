/*
 * Wraps another trade dispatcher behind an account check. toTrade subscribes to
 * AccountChecker.checkInfoAndMarket and forwards to the wrapped dispatcher only when the result is
 * true. The subscription joins the caller's CompositeDisposable, so the caller controls its
 * lifetime.
 */
package com.evtedex.commonlib.trade;

import android.content.Context;

import com.evtedex.validator.AccountChecker;

import io.reactivex.disposables.CompositeDisposable;

public class PreCheckWrapTradeDispatcher implements ITradeDispatcher {
    private final Context context;
    private final CompositeDisposable disposables;
    private final ITradeDispatcher nextDispatcher;

    public PreCheckWrapTradeDispatcher(Context context, CompositeDisposable disposables, ITradeDispatcher nextDispatcher) {
        this.context = context;
        this.nextDispatcher = nextDispatcher;
        this.disposables = disposables;
    }

    @Override
    public void toTrade() {
        disposables.add(new AccountChecker(context).checkInfoAndMarket().subscribe(isAllow -> {
            if (isAllow)
                nextDispatcher.toTrade();
        }));
    }
}
