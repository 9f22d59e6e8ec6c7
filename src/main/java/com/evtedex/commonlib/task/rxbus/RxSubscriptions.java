/*
 * Holds bus subscriptions for the whole process in one CompositeDisposable, from add until remove
 * disposes them.
 */
package com.evtedex.commonlib.task.rxbus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps bus subscriptions; remove disposes one.
 */
public class RxSubscriptions {

    private static final RxSubscriptions INSTANCE = new RxSubscriptions();

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public static RxSubscriptions getInstance() {
        return INSTANCE;
    }

    /**
     * A null disposable is ignored instead of being added.
     */
    public void add(Disposable disposable) {
        if (disposable != null) {
            subscriptions.add(disposable);
        }
    }

    /**
     * Removal also disposes it, which stops its events; one that was never added is left
     * untouched.
     */
    public void remove(Disposable disposable) {
        if (disposable != null) {
            subscriptions.remove(disposable);
        }
    }
}
