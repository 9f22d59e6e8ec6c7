package com.evtedex.commonlib.interfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * Dispatches a scheme url: a registered server-scheme handler named by the uri's host runs first,
 * anything else goes to the page scheme table.
 */
public interface SchemeServerDispatcherInterface {

    void sendServerScheme(Activity activity, String scheme, int requestCode);

    void sendServerScheme(Activity activity, String scheme, int requestCode, Bundle bundle);

    interface IServerSchemeHandler {
        /**
         * @return true when the handler took care of the uri
         */
        boolean handle(ComponentActivity activity, Uri data);
    }
}
