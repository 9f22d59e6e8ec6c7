package com.evtedex.commonlib.interfaces;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A view that runs requests: gives its context and the disposables the requests are kept in.
 */
public interface IRequestView {

    CompositeDisposable composite();

    Context context();
}
