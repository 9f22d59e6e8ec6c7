/*
 * Edit text whose end compound drawable also acts as a clear button. Focus changes and text edits
 * both decide again whether the icon shows, and a touch-up over the icon's strip at the end
 * empties the field. Errors can be sent to an ErrorView instead of the platform popup.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear button at its end, shown while it has focus and text; a tap on it
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearDrawable;
    private ErrorView errorView;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds are set by hand because setCompoundDrawablesRelative draws with the drawable's
        // own bounds; sizing to the text size keeps the icon level with the text.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) getTextSize();
            clearDrawable.setBounds(0, 0, size, size);
        }
        // Runs once here so the initial icon state matches any text already set.
        updateClearIcon();
        // This uses the view's single focus-change listener slot, so the icon follows focus only
        // while no other listener replaces it.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        // The icon shows only while the field has focus and holds at least one character.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Start, top and bottom drawables are read back and passed through, so only the end slot
        // changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    /**
     * Errors set on this field show in errorView instead of the field's own popup; null goes back
     * to the popup.
     */
    public void setErrorView(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void setError(CharSequence error) {
        if (errorView != null) {
            errorView.setErrorMessage(error == null ? null : error.toString());
        } else {
            super.setError(error);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end drawable; while the icon is hidden it is null and touches go to the
        // editor as usual.
        Drawable end = getCompoundDrawablesRelative()[2];
        // A touch-up counts as a clear tap when x lies within the icon width plus the end padding
        // of the right edge. For example, width 600, end padding 20 and icon 40 give x ≥ 540.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            // Emptying the text fires afterTextChanged, which hides the icon; returning true keeps
            // the editor from also handling the tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
