package com.evtedex.commonlib.view.scroll;

import android.content.Context;
import android.util.AttributeSet;

import a.bbae.weight.custom.ObservableScrollView;

/**
 * The outer scroll view of a detail screen. The screen answers, through CustomEventContract,
 * whether the inner content (pinned tabs) should get the drag instead of this view.
 */
public class CustomScrollView extends ObservableScrollView {

    public interface CustomEventContract {
        boolean shouldDisallowInterceptTouchEvent();

        CustomScrollView getParentScrollView();
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
