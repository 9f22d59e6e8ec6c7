package com.evtedex.commonlib.interfaces;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A view that runs requests: gives its context and the disposables the requests are kept in, shows
 * that one is loading and shows a failed one.
 */
public interface IRequestView {

    CompositeDisposable composite();

    Context context();

    void loading(boolean isLoading);

    void onNetError(Throwable throwable);
}
