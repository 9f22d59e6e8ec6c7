/*
 * Input filter that checks the full text an edit would leave and keeps the edit only when that
 * text is digits with a decimal count limited by scale, which setScale can change later.
 */
package com.evtedex.commonlib.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts only digits with at most one decimal point and at most scale decimals.
 */
public class NumericInputFilter implements InputFilter {

    private int scale;

    public NumericInputFilter(int scale) {
        this.scale = scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole resulting text is rebuilt, so the rules apply to what the field would hold,
        // not just to the typed characters.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // Clearing the field is allowed.
        if (result.isEmpty()) {
            return null;
        }
        int point = result.indexOf('.');
        // Rejects a second point, any point when scale is zero or less, and too many decimals:
        // with scale 2, "12.34" passes, while "12.345" has 3 decimals and is refused.
        if (point >= 0 && (scale <= 0 || result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > scale)) {
            // Returning "" drops the edit; returning null keeps it as typed.
            return "";
        }
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return "";
            }
        }
        return null;
    }
}
