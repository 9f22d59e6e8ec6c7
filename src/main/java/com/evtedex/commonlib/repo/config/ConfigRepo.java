/*
 * Serves the business config from BbEnv when present; otherwise requests it through ApiWrapper,
 * stores it in BbEnv and hands it on, with the subscription kept in the caller's
 * CompositeDisposable.
 */
package com.evtedex.commonlib.repo.config;

import android.content.Context;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.smart.SmartConfig;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Reads the business config from BbEnv, loading and storing it there first when it is missing.
 */
public class ConfigRepo implements IBizConfigRepo {
    private final Context context;
    private final CompositeDisposable disposables;

    public ConfigRepo(Context context, CompositeDisposable disposables) {
        this.context = context;
        this.disposables = disposables;
    }

    @Override
    public void getBizConfig(BI.ICallback<SmartConfig> callback) {
        SmartConfig config = BbEnv.getIns().getSmartConfig();
        if (config != null) {
            callback.call(config);
            return;
        }
        // Disposing the shared CompositeDisposable cancels a pending load, and then the callback
        // is never called.
        disposables.add(ApiWrapper.getInstance().getBizConfig(null).subscribe(loaded -> {
            // Stored before the callback so later calls take the cached path.
            BbEnv.getIns().setSmartConfig(loaded);
            callback.call(loaded);
        }, e -> callback.call(null)));
    }
}
