package com.evtedex.flow;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Follows one third-party sign-in: AuthKit reports the start, the token or the failure, and the
 * token goes on to OnTokenResult. A provider app that hands back no result (the user returned
 * without choosing) ends the wait when this screen resumes.
 */
public class ThirdAuthFlow {

    public interface OnTokenResult {
        void onToken(int channel, String code);
    }

    private final IAuthUI ui;
    private final OnTokenResult tokenResult;
    private boolean waiting;
    private boolean leftScreen;

    public ThirdAuthFlow(CompositeDisposable compositeDisposable, IAuthUI ui, OnTokenResult tokenResult) {
        this.ui = ui;
        this.tokenResult = tokenResult;
    }

    public void onAuthStart(int channel) {
        waiting = true;
        leftScreen = false;
        ui.showCancelableLoading(() -> waiting = false);
    }

    public void onAuthToken(int channel, String token) {
        if (!waiting) {
            return;
        }
        waiting = false;
        ui.dismissLoading();
        tokenResult.onToken(channel, token);
    }

    public void onAuthFail(int channel, String message) {
        waiting = false;
        ui.dismissLoading();
        if (message != null) {
            ui.showErrorMessage(message);
        }
    }

    public void onAuthCancel(int channel) {
        waiting = false;
        ui.dismissLoading();
    }

    public void onResume() {
        if (waiting && leftScreen) {
            onAuthCancel(-1);
        }
    }

    public void onStop() {
        if (waiting) {
            leftScreen = true;
        }
    }
}
