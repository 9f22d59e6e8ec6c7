/*
 * Stacks three views vertically: a small label holding the hint, the EditText, and a red tip line
 * that is hidden while empty. The android:hint attribute feeds both the label and the EditText's
 * own hint, and showTips, checkEmptyAndTips and handleResponseError drive the tip line. The
 * character filter and the length filter are kept in separate fields and merged by applyFilters,
 * so setting one never drops the other.
 */
package com.evtedex.commonlib.view.openaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.ResponseError;

import java.util.ArrayList;
import java.util.List;

/**
 * An input with its hint (android:hint) as a label above it and a tip line below for errors.
 */
public class HintEditText extends LinearLayout {

    private final TextView hintView;
    private final EditText editText;
    private final TextView tipView;
    private InputFilter charFilter;
    private InputFilter lengthFilter;

    public HintEditText(Context context) {
        this(context, null);
    }

    public HintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        hintView.setTextSize(12);
        addView(hintView);
        editText = new EditText(context);
        // isSingleLine is called from this constructor, so a subclass override such as
        // MultiLineHintEditText's takes effect before the subclass's own fields are set and must
        // not rely on them.
        editText.setSingleLine(isSingleLine());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setTextColor(0xFFE53935);
        tipView.setTextSize(12);
        tipView.setVisibility(GONE);
        addView(tipView);
        // Only android:hint is requested, so index 0 of the returned array is that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        setHintText(a.getText(0));
        a.recycle();
    }

    protected boolean isSingleLine() {
        return true;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHintText(CharSequence hint) {
        hintView.setText(hint);
        editText.setHint(hint);
    }

    public String getText() {
        // The text is trimmed, so input made only of spaces counts as empty to checkEmptyAndTips
        // and to HintEditTextHelper.
        return editText.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setMaxLength(int maxLength) {
        lengthFilter = new InputFilter.LengthFilter(maxLength);
        applyFilters();
    }

    /**
     * Letters, digits and spaces only.
     */
    public void setOnlysEnglishOrDigit() {
        // Rebuilds the inserted span, keeping only letters a–z and A–Z, digits and spaces; for
        // example, typing "ab-1" keeps "ab1". Returning null when nothing was removed tells the
        // framework to accept the source unchanged.
        charFilter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        };
        applyFilters();
    }

    /**
     * Digits only.
     */
    public void setOnlysNumber() {
        // The number input type limits the keyboard, while the filter still strips non-digits from
        // pasted text.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        charFilter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.isDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            return kept.length() == end - start ? null : kept;
        };
        applyFilters();
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (charFilter != null) filters.add(charFilter);
        if (lengthFilter != null) filters.add(lengthFilter);
        // The character filter runs before the length filter, so the length limit counts only the
        // characters that survive the first filter.
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    public void showTips(CharSequence tips) {
        tipView.setText(tips);
        // A null or empty text hides the tip line so that it takes no space.
        tipView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
    }

    /**
     * When empty, shows the hint as the tip and returns true; otherwise clears the tip.
     */
    public boolean checkEmptyAndTips() {
        if (TextUtils.isEmpty(getText())) {
            // The label's text, which is the hint, doubles as the message for an empty input.
            showTips(hintView.getText());
            return true;
        }
        showTips(null);
        return false;
    }

    /**
     * Shows a server error about this input as its tip. Returns true (handled) when it has a message.
     */
    public boolean handleResponseError(ResponseError error) {
        if (error == null || TextUtils.isEmpty(error.message)) {
            return false;
        }
        showTips(error.message);
        return true;
    }
}
