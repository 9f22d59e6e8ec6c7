package com.evtedex.commonlib;

import android.view.View;

import androidx.annotation.IdRes;

import com.evtedex.commonlib.interfaces.BI;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A BaseActivity with the request and click helpers of BaseRefreshFragment, for screens whose
 * helpers (delegates) request and bind clicks through the activity.
 */
public class BaseNetActivity extends BaseActivity {

    /**
     * Repeat taps within one second count once.
     */
    public void click(View view, View.OnClickListener listener) {
        mCompositeSubscription.add(RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> listener.onClick(view)));
    }

    public void click(@IdRes int id, View.OnClickListener listener) {
        click(findViewById(id), listener);
    }

    /**
     * The consumer gets (value, null) for each item and (null, error) on failure, on the main
     * thread.
     */
    public <T> void easyRequest(Observable<T> observable, BI.Consumer<T> consumer) {
        mCompositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> consumer.acceptOr(t, null), e -> consumer.acceptOr(null, e)));
    }
}
