/*
 * Single-line text view that shrinks its text to fit its width. The three constructors chain down
 * to the last one, which forces a single line and attaches AutofitHelper with the same attributes
 * and default style.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.grantland.widget.AutofitHelper;

/**
 * Single-line text view whose text shrinks to fit its width.
 */
public class AutoFitSizeTextView extends AppCompatTextView {

    public AutoFitSizeTextView(Context context) {
        this(context, null);
    }

    public AutoFitSizeTextView(Context context, AttributeSet attrs) {
        // The default textViewStyle gives this view the same theme styling as a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Single-line mode is set before the helper is attached, and the helper then takes its
        // autofit settings from attrs.
        setSingleLine(true);
        AutofitHelper.create(this, attrs, defStyleAttr);
    }
}
