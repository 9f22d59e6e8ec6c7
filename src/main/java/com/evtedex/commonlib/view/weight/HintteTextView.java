/*
 * Adds nothing to AppCompatTextView beyond its own type; each constructor passes its arguments
 * straight to the matching super constructor.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text header of the account main layout.
 */
public class HintteTextView extends AppCompatTextView {

    public HintteTextView(Context context) {
        super(context);
    }

    public HintteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
