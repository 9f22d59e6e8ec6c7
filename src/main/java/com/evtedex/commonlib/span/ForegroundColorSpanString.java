/*
 * Builds a SpannableString whose single ForegroundColorSpan runs from the first character to the
 * last.
 */
package com.evtedex.commonlib.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text drawn wholly in one colour.
 */
public class ForegroundColorSpanString {

    private final CharSequence text;
    private final int color;

    public ForegroundColorSpanString(CharSequence text, int color) {
        // A null text is stored as empty, so the SpannableString constructor never gets null.
        this.text = text == null ? "" : text;
        this.color = color;
    }

    public SpannableString create() {
        SpannableString span = new SpannableString(text);
        // Exclusive at both ends, so text inserted next to the span later does not take the
        // colour.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
