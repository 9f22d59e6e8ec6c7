/*
 * Checks whether BbEnv already holds the smart config and, if not, fetches it through the given
 * ApiWrapper and stores it. Progress goes to the BusinessConfigRefresh callback. The subscription
 * is added to the caller's CompositeDisposable, so disposing that stops the request and its
 * callbacks.
 */
package com.evtedex.commonlib.manager;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.smart.SmartConfig;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Makes sure the business config (BbEnv smart config) is loaded before a screen goes on.
 */
public class BbaeBusinessConfigManager {

    public interface BusinessConfigRefresh {
        void loading();

        void onCompleted();

        void onError(Throwable e);
    }

    private final BusinessConfigRefresh callback;
    private final ApiWrapper apiWrapper;
    private final CompositeDisposable disposables;

    public BbaeBusinessConfigManager(BusinessConfigRefresh callback, ApiWrapper apiWrapper, CompositeDisposable disposables) {
        this.callback = callback;
        this.apiWrapper = apiWrapper;
        this.disposables = disposables;
    }

    /**
     * Completes at once when the config is already loaded; otherwise loads and stores it first.
     */
    public void checkBizConfig() {
        // A cached config skips both loading and the request, and the callback completes
        // synchronously.
        if (BbEnv.getIns().getSmartConfig() != null) {
            callback.onCompleted();
            return;
        }
        callback.loading();
        disposables.add(apiWrapper.getBizConfig(null).subscribeWith(new Subscriber<SmartConfig>() {
            @Override
            public void onNext(SmartConfig config) {
                // Stored before onCompleted fires, so the callback already finds the config in
                // BbEnv.
                BbEnv.getIns().setSmartConfig(config);
            }

            @Override
            public void onError(Throwable e) {
                // After an error onCompleted is not called; the callback gets only the error.
                callback.onError(e);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }
        }));
    }
}
