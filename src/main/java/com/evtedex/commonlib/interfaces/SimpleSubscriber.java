package com.evtedex.commonlib.interfaces;

/**
 * Subscriber that ignores every callback; override only the ones needed.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }
}
