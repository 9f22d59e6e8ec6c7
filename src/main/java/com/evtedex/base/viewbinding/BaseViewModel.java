package com.evtedex.base.viewbinding;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evtedex.commonlib.model.ViewEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View model base: events for the screen go out through eventEmitter, and subscriptions collected
 * here are disposed when the model is cleared.
 */
public class BaseViewModel extends ViewModel {

    /**
     * Observers are not called with null, the value clearEvent leaves.
     */
    public final MutableLiveData<ViewEvent> eventEmitter = new MutableLiveData<ViewEvent>() {
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super ViewEvent> observer) {
            super.observe(owner, event -> {
                if (event != null) observer.onChanged(event);
            });
        }
    };

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Called by the screen once it observes eventEmitter.
     */
    public void onReady() {
    }

    protected void collectDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    protected void showLoading() {
        eventEmitter.setValue(new ViewEvent(BaseEventWhat.SHOW_LOADING));
    }

    protected void dismissLoading() {
        eventEmitter.setValue(new ViewEvent(BaseEventWhat.DISMISS_LOADING));
    }

    /**
     * Drops the last event, so an observer added later does not receive it again.
     */
    public void clearEvent() {
        eventEmitter.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        compositeDisposable.clear();
    }
}
