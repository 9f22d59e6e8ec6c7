package com.evtedex.base.livedata;

import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;

/**
 * A MediatorLiveData whose setValue may be called from any thread: off the main thread it posts.
 */
public class SafeMediatorLiveData<T> extends MediatorLiveData<T> {

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
