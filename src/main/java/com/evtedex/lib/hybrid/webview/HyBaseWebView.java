package com.evtedex.lib.hybrid.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view of a hybrid page. With conflict fix on (the default) it keeps the gestures that
 * start on it, so a parent pager or list does not take them over.
 */
public class HyBaseWebView extends WebView {
    private boolean conflictFix = true;

    @SuppressLint("SetJavaScriptEnabled")
    public HyBaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setConflictFix(boolean conflictFix) {
        this.conflictFix = conflictFix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (conflictFix && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
