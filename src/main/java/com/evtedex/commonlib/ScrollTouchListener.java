package com.evtedex.commonlib;

/**
 * Touch hand-off between a detail screen's outer scroll view and a scrolling list inside it.
 */
public final class ScrollTouchListener {

    private ScrollTouchListener() {
    }

    /**
     * Implemented by the screen owning the outer scroll view; called by the inner list.
     */
    public interface ScrollDispatcher {
        /** The inner list wants the drag: the outer view stops intercepting if the tabs are pinned. */
        void checkSetScrollViewDisable();

        /** The inner list is done (at its top): the outer view may intercept again. */
        void setScrollViewAllowInterceptTouchEvent();
    }
}
