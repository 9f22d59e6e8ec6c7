package com.evtedex.commonlib.view.openaccount;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Checks a HintEditText before a submit and reads its number.
 */
public class HintEditTextHelper {
    private final HintEditText input;

    private HintEditTextHelper(HintEditText input) {
        this.input = input;
    }

    public static HintEditTextHelper create(HintEditText input) {
        return new HintEditTextHelper(input);
    }

    /**
     * True when the input holds a number above zero; otherwise shows emptyTips and returns false.
     */
    public boolean submit(String emptyTips) {
        BigDecimal value = getInputBigDecimal();
        if (value == null || value.signum() <= 0) {
            input.showTips(emptyTips);
            return false;
        }
        input.showTips(null);
        return true;
    }

    /**
     * The input as a number, or null when it is empty or not a number.
     */
    public BigDecimal getInputBigDecimal() {
        String text = input.getText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
