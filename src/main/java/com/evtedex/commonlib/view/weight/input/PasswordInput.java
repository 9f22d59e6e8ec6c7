/*
 * Password row built on the base input: the field starts masked, and a trailing text toggle
 * switches between masked and plain text and updates its own label each time.
 */
package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtedex.commonlib.R;

/**
 * Password field, hidden by default; the trailing "show"/"hide" toggles it.
 */
public class PasswordInput extends MagicInputTile {
    /**
     * False while the text is masked; each tap on the toggle flips it.
     */
    private boolean visible;

    public PasswordInput(Context context) {
        this(context, null);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        TextView toggle = new TextView(context);
        toggle.setText(R.string.common_pwd_show);
        toggle.setPadding(16, 8, 16, 8);
        toggle.setOnClickListener(v -> {
            visible = !visible;
            editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end after the transformation changes, so typing
            // continues after the last character.
            editText.setSelection(editText.getText().length());
            toggle.setText(visible ? R.string.common_pwd_hide : R.string.common_pwd_show);
        });
        addTrailingView(toggle);
    }
}
