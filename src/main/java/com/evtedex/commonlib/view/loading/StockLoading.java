/*
 * A ProgressBar forced into indeterminate mode by both constructors, so it spins without a
 * progress value whether it is made in code or inflated from XML.
 */
package com.evtedex.commonlib.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The page loading indicator.
 */
public class StockLoading extends ProgressBar {
    public StockLoading(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public StockLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
