/*
 * Single-line text box that passes its trimmed text to a registered callback after every edit,
 * whether typed or set in code; until a callback is set, edits reach nobody.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search box that reports its keyword to the callback on every change.
 */
public class SearchEditText extends AppCompatEditText {

    public interface SearchViewCallback {
        void onSearch(String keyword);
    }

    /**
     * Set through setViewClick; null until then, and setting it again replaces the earlier
     * callback.
     */
    private SearchViewCallback callback;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    // Trimmed first, so "  abc " reports "abc" and text made only of spaces
                    // reports an empty keyword.
                    callback.onSearch(s.toString().trim());
                }
            }
        });
    }

    public void setViewClick(SearchViewCallback callback) {
        this.callback = callback;
    }
}
