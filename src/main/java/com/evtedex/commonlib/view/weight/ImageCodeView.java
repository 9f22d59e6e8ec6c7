/*
 * A horizontal row of a single-line text field, which takes the remaining width, and a
 * BBAEImageCodeView at its natural size. Callers read the trimmed input and send errors to the
 * field.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input for the characters of an image code, with the image beside it.
 */
public class ImageCodeView extends LinearLayout {
    private final EditText input;

    public ImageCodeView(Context context) {
        this(context, null);
    }

    public ImageCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(new BBAEImageCodeView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getInputEditText() {
        // Surrounding whitespace is trimmed, so " ab12 " comes back as "ab12".
        return input.getText().toString().trim();
    }

    public void setError(CharSequence error) {
        // Uses the platform error popup on the inner field.
        input.setError(error);
    }
}
