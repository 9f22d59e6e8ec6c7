/*
 * Contract for a screen that requests a liveness-check alert tracked by the given
 * CompositeDisposable, shows it in a non-null TopMessageView, and applies the returned data.
 */
package com.evtedex.commonlib.interfaces;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.view.TopMessageView;

import io.reactivex.disposables.CompositeDisposable;

public interface ILivenessCheckAlert {

    void requestLivenessCheckAlert(CompositeDisposable disposable);

    @NonNull
    TopMessageView getAlertMessageView();

    void applyLivenessCheckTag(LivenessCheckAlert data);
}
