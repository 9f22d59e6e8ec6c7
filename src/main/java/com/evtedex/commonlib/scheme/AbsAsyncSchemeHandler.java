package com.evtedex.commonlib.scheme;

import androidx.activity.ComponentActivity;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.ErrorUtils;

/**
 * A server-scheme handler whose work finishes after a request, when the activity it started on
 * may be gone. Results are shown on the activity on top at that moment.
 */
public abstract class AbsAsyncSchemeHandler extends AbsServerSchemeHandler {

    /**
     * The activity this handler runs on while it is alive, else the app's top activity; null when
     * neither is a ComponentActivity.
     */
    protected ComponentActivity getTopActivity() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        android.app.Activity top = BbEnv.getIns().getTopActivity();
        return top instanceof ComponentActivity ? (ComponentActivity) top : null;
    }

    protected void showError(Throwable throwable) {
        ComponentActivity top = getTopActivity();
        if (top != null) {
            ErrorUtils.showNotice(top, throwable);
        }
    }
}
