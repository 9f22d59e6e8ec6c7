/*
 * Base input row whose edit text takes numbers with an optional decimal point, such as 12.5;
 * title, tips and error handling all come from the base row.
 */
package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A price input row: decimal numbers only.
 */
public class PriceOperateInput extends MagicInputTile {

    public PriceOperateInput(Context context) {
        this(context, null);
    }

    public PriceOperateInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
