/*
 * Swaps the button to a disabled loading label between showLoading and loadingComplete, then
 * restores the earlier label. The loading flag makes repeated calls to either method no-ops, and
 * setButtonText during loading only changes the label that will be restored.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.evtedex.commonlib.R;

/**
 * Main action button of account forms; while loading it is disabled and shows a loading text.
 */
public class AccountButton extends AppCompatButton {
    /**
     * Label restored when loading ends; showLoading captures it from getText and setButtonText
     * overwrites it.
     */
    private CharSequence normalText;
    private boolean loading;

    public AccountButton(Context context) {
        super(context);
    }

    public AccountButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the label, also the one restored after loading.
     */
    public void setButtonText(CharSequence text) {
        normalText = text;
        if (!loading) {
            setText(text);
        }
    }

    public void showLoading() {
        // Returning early on a second call keeps normalText from being overwritten with the
        // loading label itself.
        if (loading) {
            return;
        }
        loading = true;
        normalText = getText();
        setEnabled(false);
        setText(R.string.loading);
    }

    public void loadingComplete() {
        if (!loading) {
            return;
        }
        loading = false;
        // The label is restored before the button is re-enabled, so it never becomes clickable
        // while still reading as loading.
        setText(normalText);
        setEnabled(true);
    }
}
