package com.evtedex.commonlib.deeplink;

import android.app.Activity;
import android.net.Uri;

/**
 * Turns an incoming link into the uri the app dispatches. The result may come later (for example
 * after a short link is resolved), so it is handed to the callback.
 */
public interface DeepLinkProcessor {

    void process(Activity activity, Uri uri, Callback callback);

    interface Callback {
        void onResult(Uri target);
    }
}
