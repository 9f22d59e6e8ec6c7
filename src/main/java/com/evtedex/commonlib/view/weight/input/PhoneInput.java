package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.interfaces.SimpleTextWatcher;

/**
 * Mobile field with the area code in front (id include_phone_code, the caller opens the picker on
 * it). Typed digits are laid out by the country's pattern, where each '0' is a digit slot; getText
 * gives the digits only.
 */
public class PhoneInput extends MagicInputTile {
    private String pattern;
    private OnErrorListener onErrorListener;
    private int defaultPosition;
    private boolean formatting;

    public interface OnErrorListener {
        void onError(int errMsgId);
    }

    public PhoneInput(Context context) {
        this(context, null);
    }

    public PhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefixView.setId(R.id.include_phone_code);
        prefixView.setVisibility(VISIBLE);
        prefixView.setPadding(0, 0, 24, 0);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = getText();
                if (!digits.matches("[0-9]*")) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(R.string.mobile_numbers);
                    }
                    return;
                }
                String formatted = format(digits, pattern);
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Fills the digits into the pattern's '0' slots, keeping its separators; extra digits are
     * appended.
     */
    public static String format(String digits, String pattern) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(digits)) {
            return digits;
        }
        StringBuilder out = new StringBuilder();
        int d = 0;
        for (int i = 0; i < pattern.length() && d < digits.length(); i++) {
            char p = pattern.charAt(i);
            out.append(p == '0' ? digits.charAt(d++) : p);
        }
        out.append(digits.substring(d));
        return out.toString();
    }

    /**
     * The text without spaces, dashes and the pattern's other separators.
     */
    public static String digits(String text, String pattern) {
        text = text.replace(" ", "").replace("-", "");
        if (pattern != null) {
            for (int i = 0; i < pattern.length(); i++) {
                char p = pattern.charAt(i);
                if (!Character.isDigit(p)) {
                    text = text.replace(String.valueOf(p), "");
                }
            }
        }
        return text;
    }

    @Override
    public String getText() {
        return digits(super.getText(), pattern);
    }

    public void setCodeText(String code) {
        prefixView.setText(code);
    }

    public void setFormatMobile(String pattern) {
        String digits = getText();
        this.pattern = pattern;
        setInput(digits);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * The picker's default position (the country's index in the list).
     */
    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }


    public void clearInput() {
        editText.setText("");
    }
}
