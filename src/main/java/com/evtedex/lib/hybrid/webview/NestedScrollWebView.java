package com.evtedex.lib.hybrid.webview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A web view under a collapsing app bar: vertical drags are offered to the nested-scrolling
 * parent first, so an upward drag collapses the bar before the page scrolls, and a downward drag
 * with the page at its top expands the bar while appBarOffset (the bar's vertical offset, 0 when
 * fully expanded) is below 0.
 */
public class NestedScrollWebView extends HyBaseWebView {
    public int appBarOffset;
    private final int[] consumed = new int[2];
    private final int[] offsetInWindow = new int[2];
    private float lastY;

    public NestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                boolean toParent = dy > 0 || (getScrollY() == 0 && appBarOffset < 0);
                if (toParent && dispatchNestedPreScroll(0, dy, consumed, offsetInWindow) && consumed[1] != 0) {
                    copy.offsetLocation(0, consumed[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        boolean handled = super.onTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
