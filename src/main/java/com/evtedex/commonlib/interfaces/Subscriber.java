package com.evtedex.commonlib.interfaces;

import io.reactivex.observers.DisposableObserver;

/**
 * Disposable observer with the onNext / onError / onCompleted callbacks the screens implement.
 */
public abstract class Subscriber<T> extends DisposableObserver<T> {

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);

    public abstract void onCompleted();

    @Override
    public final void onComplete() {
        onCompleted();
    }
}
