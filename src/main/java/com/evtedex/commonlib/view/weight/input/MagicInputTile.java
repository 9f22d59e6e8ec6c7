/*
 * Builds a vertical input row in code: a hidden title, then a horizontal line with a hidden
 * prefix, the stretching edit text and any trailing views, then a hidden bottom line. Subclasses
 * reach the protected views directly and append controls through addTrailingView. Tips and errors
 * share the bottom line: hasError decides which one it shows, and bottomTips remembers the tips so
 * clearError can bring them back.
 */
package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;

/**
 * A titled input row: title, optional prefix, the edit text, optional trailing view, and a bottom
 * line that shows the tips or, while set, the error.
 */
public class MagicInputTile extends LinearLayout {
    protected final TextView titleView;
    protected final LinearLayout inputRow;
    protected final TextView prefixView;
    protected final EditText editText;
    protected final TextView bottomView;
    private CharSequence bottomTips;
    /**
     * True between setError and clearError; while it is set, setBottomTips only stores the new
     * tips and leaves the error on screen.
     */
    private boolean hasError;

    public MagicInputTile(Context context) {
        this(context, null);
    }

    public MagicInputTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setVisibility(GONE);
        addView(titleView);

        inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        prefixView = new TextView(context);
        prefixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        prefixView.setVisibility(GONE);
        inputRow.addView(prefixView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Zero width with weight 1 gives the edit text whatever width the prefix and trailing
        // views leave over.
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomView = new TextView(context);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomView.setVisibility(GONE);
        addView(bottomView);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setInput(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the last character, so the user goes on typing at the end
            // rather than at the start.
            editText.setSelection(editText.getText().length());
        }
    }

    public MagicInputTile setTitle(String title) {
        titleView.setText(title);
        // Null or empty title hides the line, so no blank gap stays above the input.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    public MagicInputTile setInputHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public MagicInputTile hidePrefix() {
        prefixView.setVisibility(GONE);
        return this;
    }

    public void setBottomTips(CharSequence tips) {
        bottomTips = tips;
        if (!hasError) {
            showBottom(tips, false);
        }
    }

    public void setError(CharSequence error) {
        hasError = true;
        showBottom(error, true);
        // Moves focus to the field so the user lands on the input that failed.
        editText.requestFocus();
    }

    public void clearError() {
        hasError = false;
        // Brings back the last tips given, or hides the line if there were none.
        showBottom(bottomTips, false);
    }

    private void showBottom(CharSequence text, boolean error) {
        bottomView.setText(text);
        bottomView.setTextColor(error ? 0xFFE5483F : 0xFF858D9E);
        // Hidden for null or empty text, so clearing with no tips collapses the line.
        bottomView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Adds a view after the edit text, such as a send-code button.
     */
    protected void addTrailingView(View view) {
        inputRow.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
