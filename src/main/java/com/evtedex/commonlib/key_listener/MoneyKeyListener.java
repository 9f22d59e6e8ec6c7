/*
 * An input filter that accepts an edit only when the whole text it would produce matches a money
 * pattern. The constructor fills a configured pattern template with the digit limits before and
 * after the decimal point. For each edit, filter() rebuilds the prospective text, matches it with
 * isValidated, and either lets the edit through or keeps the old text. An optional listener hears
 * the outcome. Both the accepted characters and the pattern template come from the BbEnv
 * configurator.
 */
package com.evtedex.commonlib.key_listener;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.BbEnv;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按金额格式校验输入的数字输入过滤器
 */
public class MoneyKeyListener extends NumberKeyListener {
    @NonNull
    @Override
    protected char[] getAcceptedChars() {
        return BbEnv.getIns().getDecimalFormatSymbolsConfigurator().getMoneyAcceptedChars().toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    private final Pattern pattern;

    public MoneyKeyListener(int integerCount, int fractionCount) {
        String regex = BbEnv.getIns().getDecimalFormatSymbolsConfigurator().getMoneyPattern();
        // Locale.US keeps the substituted counts in ASCII digits. A count of 0 or less is passed
        // as an empty string, so that slot of the template gets no number.
        this.pattern = Pattern.compile(String.format(Locale.US, regex,
                integerCount > 0 ? integerCount : "",
                fractionCount > 0 ? fractionCount : "")
        );
    }

    /**
     * matches() must cover the entire text, not a prefix, so any trailing character that breaks
     * the pattern rejects it.
     */
    public boolean isValidated(CharSequence text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * Null by default; with no listener both notify methods do nothing.
     */
    private OnFilterResultListener filterResultListener;

    private void notifyAccepted() {
        if (filterResultListener != null) {
            filterResultListener.onAccept();
        }
    }

    private void notifyRejected(CharSequence dest, CharSequence source, CharSequence sub, int start, int end, Spanned spanned, int dstart, int dend) {
        if (filterResultListener != null) {
            filterResultListener.onReject(source, dest, sub, start, end, spanned, dstart, dend);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would look after the edit: the part of dest before the selection,
        // the inserted source range, then the part of dest after it. For example, dest "12.3" with
        // the cursor at the end (dstart = dend = 4) and source "4" gives "12.34".
        CharSequence src = source;
        CharSequence sub;
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(dest.subSequence(0, dstart));
        result.append(src, start, end);
        result.append(dest.subSequence(dend, dest.length()));
        if (isValidated(result)) {
            // Returning null lets the framework apply the source range unchanged.
            sub = null;
            notifyAccepted();
        } else {
            // Returning the replaced slice of dest puts that slice back, so inserts, replacements
            // and deletions are all undone.
            sub = dest.subSequence(dstart, dend);
            // The argument order means onReject receives the original source as source and the
            // rejected candidate text as dest, while the real field content arrives as spanned.
            notifyRejected(result, source, sub, start, end, dest, dstart, dend);
        }
        return sub;
    }

    public void setOnFilterResultListener(OnFilterResultListener filterResultListener) {
        this.filterResultListener = filterResultListener;
    }

    public interface OnFilterResultListener {

        void onAccept();

        void onReject(CharSequence source, CharSequence dest, CharSequence sub, int start, int end, Spanned spanned, int dstart, int dend);

    }
}
