package com.evtedex.commonlib.filters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * InputFilter helpers.
 */
public class FilterUtil {

    /**
     * The text the field would hold if the edit passed to InputFilter.filter were accepted:
     * dest with [dstart, dend) replaced by source[start, end).
     */
    public static CharSequence buildFreshText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder builder = new SpannableStringBuilder(dest);
        builder.replace(dstart, dend, source, start, end);
        return builder;
    }
}
