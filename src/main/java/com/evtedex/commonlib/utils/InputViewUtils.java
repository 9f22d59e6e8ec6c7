package com.evtedex.commonlib.utils;

import android.text.TextUtils;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.weight.RoundInputTile;

/**
 * Checks on input boxes that show their own error.
 */
public class InputViewUtils {

    /**
     * True (and the box shows "please enter" its hint) when the box holds only blanks.
     */
    public static boolean isEmptyAndShowError(RoundInputTile input) {
        if (TextUtils.isEmpty(input.getTextString().trim())) {
            CharSequence hint = input.getHint();
            input.setError(input.getContext().getString(R.string.input_empty_error, hint == null ? "" : hint));
            return true;
        }
        return false;
    }
}
