/*
 * Limits an amount field to a plain decimal number. filter first builds the text the field would
 * hold after the edit. Once the field already has a dot, that whole text must match acceptPattern;
 * otherwise a few rules handle leading zeros and decimal length. Each decision is reported to the
 * optional listener, including edits that get rewritten.
 */
package com.evtedex.commonlib.filters;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.evtedex.commonlib.barrage.L;

import java.util.Locale;
import java.util.regex.Pattern;

public class MoneyInputFilter implements InputFilter {
    private final int maxDecimalDigits;
    private Pattern acceptPattern;
    private OnFilterResultListener resultListener;

    public MoneyInputFilter(int maxDecimalDigits) {
        this.maxDecimalDigits = maxDecimalDigits;
        // Accepts either a number with no leading zero and at most two decimals, or "0." followed
        // by up to maxDecimalDigits digits. With 2, "12.34" and "0.5" match, while "012" and
        // "1.234" do not.
        final String strPattern = String.format(Locale.US, "^([1-9][0-9]{0,}(\\.[0-9][0-9]?)?)$|^(0\\.[0-9]{0,%d})$", maxDecimalDigits);
        acceptPattern = Pattern.compile(strPattern);
    }


    private void notifyAccept() {
        if (resultListener != null) {
            resultListener.onAccept();
        }
    }

    private CharSequence buildResultText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Appends the whole source, not just start..end. For example, dest "12" with the cursor at
        // 2 and source "." gives "12.".
        return result.append(dest.subSequence(0, dstart)).append(source).append(dest.subSequence(dend, dest.length()));
    }

    private void notifyReject(CharSequence source) {
        if (resultListener != null) {
            resultListener.onReject(source);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        L.ti("MoneyInputFilter", "source="+source, start + "-" + end, "dest="+dest, dstart + "-" + dend);
        String destStr = dest.toString();
        String sourceStr = source.toString();
        int decimalIndex = destStr.indexOf(".");
        // Returning the replaced dest slice puts those characters back, so a rejected edit leaves
        // the field as it was.
        CharSequence rejectResult = dest.subSequence(dstart, dend);
        String resultStr = buildResultText(source, start, end, dest, dstart, dend).toString();
        int resultIndex = resultStr.indexOf(".");
        String[] split = resultStr.split("\\.");
        // Needs a dot already in dest past index 0 and a non-empty insertion; deletions skip the
        // pattern check.
        if (decimalIndex > 0 && end > 0) {
            boolean isMatcher = acceptPattern.matcher(resultStr).matches();
            if (isMatcher) {
                notifyAccept();
                return null;
            } else {
                notifyReject(source);
                return rejectResult;
            }
        }

        // Typing "." or "0" into an empty field is rewritten to "0.", and pasting "05" becomes
        // "0.5". The listener still hears a reject.
        if (dstart == 0 && (sourceStr.startsWith(".") || sourceStr.startsWith("0"))) {
            notifyReject(source);
            return "0." + source.subSequence(1, source.length());
        } else if (destStr.startsWith("0") && dstart == 1 && !sourceStr.startsWith(".")) {
            notifyReject(source);
            return "";
        } else if (split.length > 1 && split[1].length() > maxDecimalDigits) {
            notifyReject(source);
            return "";
        }
        notifyAccept();
        return null;
    }

    /**
     * Replaces the pattern built from maxDecimalDigits, but the fallback rules in filter keep
     * using maxDecimalDigits.
     */
    public void setAcceptPattern(Pattern acceptPattern) {
        this.acceptPattern = acceptPattern;
    }

    public MoneyInputFilter setOnFilterResultListener(OnFilterResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public interface OnFilterResultListener {
        void onAccept();

        void onReject(CharSequence src);
    }
}
