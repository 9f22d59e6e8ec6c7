package com.evtedex.lib.hybrid.webview;

import android.content.Context;

/**
 * A HyWebView whose web view is a NestedScrollWebView.
 */
public class NestedScrollHyWebView extends HyWebView {
    public NestedScrollHyWebView(Context context) {
        super(context);
    }

    @Override
    protected HyBaseWebView createWebView(Context context) {
        return new NestedScrollWebView(context);
    }
}
