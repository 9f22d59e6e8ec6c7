/*
 * Chains several InputFilters into one, where any replacement text from one filter becomes the
 * input to the next. A rejection stops the chain, hands the text the field would have held to the
 * failure callback, and sets a flag. The next filter result that is not a rejection clears the
 * flag and runs the re-pass action, so callers can take back an error they showed.
 */
package com.evtedex.commonlib.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.evtedex.commonlib.interfaces.BI;

import java.util.HashSet;
import java.util.Set;

import app.callback.CallbackHelper;

public class InputFilterHelper implements InputFilter {
    private Set blockedSources;
    private BI.ICallback failureCallback;
    private boolean rejectedLast = false;
    private Runnable rePassAction;

    private final InputFilter[] filters;

    public InputFilterHelper(InputFilter... filters) {
        this(null, filters);
    }

    public InputFilterHelper(BI.ICallback<CharSequence> callback, InputFilter... filters) {
        this.filters = filters;
        this.failureCallback = callback;
        this.blockedSources = new HashSet();
        blockedSources.add("\n");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (blockedSources.contains(source.subSequence(start, end))) {
            return null;
        }
        CharSequence filtered = null;
        for (InputFilter filter : filters) {
            CharSequence out = filter.filter(source, start, end, dest, dstart, dend);
            if (out == "") {
                rejectedLast = true;
                // The text the field would have held after this edit; the failure callback
                // receives it.
                CharSequence result = FilterUtil.buildFreshText(source, start, end, dest, dstart, dend);
                CallbackHelper.invokeCallback(failureCallback, result);
                return "";
            } else if (rePassAction != null && rejectedLast) {
                rejectedLast = false;
                rePassAction.run();
            }
            // Any other text a filter returns, such as a cut paste, replaces the source for the
            // next filter and is the result.
            if (out != null) {
                filtered = source = out;
                start = 0;
                end = out.length();
            }
        }
        return filtered;
    }

    public InputFilterHelper setOnFailure(BI.ICallback<CharSequence> action) {
        this.failureCallback = action;
        return this;
    }

    public InputFilterHelper setOnRePassAction(Runnable action) {
        this.rePassAction = action;
        return this;
    }

    /**
     * Wraps this helper as the single-element array that TextView.setFilters takes, so the inner
     * filters run only through it.
     */
    public InputFilter[] toFilters() {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = this;
        return filters;
    }
}
