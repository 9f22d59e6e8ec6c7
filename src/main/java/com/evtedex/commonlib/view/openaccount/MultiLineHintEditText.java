/*
 * Turns off the single-line setting of HintEditText by overriding isSingleLine, which the parent
 * constructor reads when it creates the EditText.
 */
package com.evtedex.commonlib.view.openaccount;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A HintEditText whose input wraps over several lines.
 */
public class MultiLineHintEditText extends HintEditText {

    public MultiLineHintEditText(Context context) {
        super(context);
    }

    public MultiLineHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isSingleLine() {
        return false;
    }
}
