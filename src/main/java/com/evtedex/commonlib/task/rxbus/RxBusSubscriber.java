/*
 * Adapts an RxJava observer to the bus, so a subclass only implements onEvent.
 */
package com.evtedex.commonlib.task.rxbus;

import io.reactivex.observers.DisposableObserver;

/**
 * Bus subscriber: each event goes to onEvent.
 */
public abstract class RxBusSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    /**
     * An error ends this subscription under the RxJava contract, so later events never reach
     * onEvent.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t);
}
