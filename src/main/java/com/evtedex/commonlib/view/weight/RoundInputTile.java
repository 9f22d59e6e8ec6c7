/*
 * Builds a vertical pair: a rounded, outlined row holding a hidden prefix frame and a single-line
 * EditText, with a hidden tips line below it. Text passes through two stages: input filters, the
 * character regex first and then caller filters, run before text is inserted, and a watcher
 * afterwards lays the text out by the phone pattern once one is set. setError and resetBottomTips
 * both recolour the one outline drawable, and focus listeners all run from a single dispatcher set
 * on the field.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.weight.input.PhoneInput;
import com.evtedex.commonlib.interfaces.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Rounded input box with an optional prefix (an area code the user taps to change) and a tips
 * line below that turns red while an error is set. With setFormatMobile the typed digits are laid
 * out by the pattern, where each '0' is a digit slot.
 */
public class RoundInputTile extends LinearLayout {
    private final FrameLayout prefixLayout;
    private final TextView prefixText;
    private final EditText editText;
    private final TextView bottomTips;
    /**
     * A single drawable backs the row, so the error and reset methods can recolour its outline in
     * place.
     */
    private final GradientDrawable box = new GradientDrawable();
    private String pattern;
    private OnErrorListener onErrorListener;
    /**
     * Set while the watcher rewrites the text, so the afterTextChanged call caused by that rewrite
     * returns at once instead of formatting again.
     */
    private boolean formatting;

    public interface OnErrorListener {
        void onError(int errMsgId);
    }

    public interface ViewAction<T extends View> {
        void apply(T view);
    }

    public RoundInputTile(Context context) {
        this(context, null);
    }

    public RoundInputTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, used for the row padding, the corner radius and the gap after the
        // prefix.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(pad, 0, pad, 0);
        box.setCornerRadius(pad);
        // The stroke width is 2 pixels, not dp; the same width is used again on error and reset.
        box.setStroke(2, 0xFFD5D9E0);
        row.setBackground(box);

        prefixLayout = new FrameLayout(context);
        prefixLayout.setVisibility(GONE);
        prefixText = new TextView(context);
        prefixText.setPadding(0, 0, pad, 0);
        prefixLayout.addView(prefixText);
        row.addView(prefixLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        // Reads android:hint from the tile's XML attributes so the hint reaches the inner field;
        // when the attribute is absent getText returns null and no hint is set.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomTips = new TextView(context);
        bottomTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomTips.setVisibility(GONE);
        addView(bottomTips);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // With no pattern the text is left free; the formatting guard skips the nested
                // call triggered by s.replace below.
                if (formatting || pattern == null) {
                    return;
                }
                // If the string returned by PhoneInput.digits holds anything but 0–9, the error
                // listener gets R.string.mobile_numbers and the text is left as typed.
                String digits = PhoneInput.digits(s.toString(), pattern);
                if (!digits.matches("[0-9]*")) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(R.string.mobile_numbers);
                    }
                    return;
                }
                String formatted = PhoneInput.format(digits, pattern);
                // The text is replaced only when formatting changed it, which avoids a needless
                // edit; the whole Editable is replaced in one step.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setFormatMobile(String pattern) {
        // An empty or null pattern is stored as null, which turns formatting off; the phone input
        // type is set either way.
        this.pattern = TextUtils.isEmpty(pattern) ? null : pattern;
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPrefixClickListener(View.OnClickListener listener) {
        prefixLayout.setOnClickListener(listener);
    }

    public void applyPrefixTextView(ViewAction<TextView> action) {
        // The frame is made visible before the action runs, so an action can still hide it.
        prefixLayout.setVisibility(VISIBLE);
        action.apply(prefixText);
    }

    public void applyPrefixLayout(ViewAction<FrameLayout> action) {
        prefixLayout.setVisibility(VISIBLE);
        action.apply(prefixLayout);
    }

    public void setError(CharSequence error) {
        // Any call turns the outline red, even with empty text; only the tips line hides for empty
        // text, so clearing an error needs resetBottomTips or dismissError.
        box.setStroke(2, 0xFFE5483F);
        bottomTips.setTextColor(0xFFE5483F);
        bottomTips.setText(error);
        bottomTips.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void resetBottomTips() {
        // Puts back the same neutral outline colour and 2-pixel width set in the constructor.
        box.setStroke(2, 0xFFD5D9E0);
        bottomTips.setText(null);
        bottomTips.setVisibility(GONE);
    }

    private Pattern inputCharPattern;
    private OnCharRegexRejectListener onCharRegexRejectListener;
    private final List<InputFilter> inputFilters = new ArrayList<>();
    private final List<View.OnFocusChangeListener> focusChangeListeners = new ArrayList<>();

    public interface OnCharRegexRejectListener {
        void onReject(CharSequence input);
    }

    /**
     * Only characters matching the regex can be typed; a typed text with others is dropped and
     * reported to the reject listener.
     */
    public void setInputCharRegex(String regex) {
        // Each character is matched on its own against the regex, so it must describe a single
        // character, such as "[0-9]"; an invalid regex makes Pattern.compile throw.
        inputCharPattern = Pattern.compile(regex);
        applyFilters();
    }

    public void setOnCharRegexRejectListener(OnCharRegexRejectListener listener) {
        onCharRegexRejectListener = listener;
    }

    public void addInputFilter(InputFilter filter) {
        inputFilters.add(filter);
        applyFilters();
    }

    /**
     * The whole filter array is rebuilt on every change, the regex filter first and then caller
     * filters in the order added, because setFilters replaces the array rather than adding to it.
     */
    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (inputCharPattern != null) {
            filters.add((source, start, end, dest, dstart, dend) -> {
                // A single rejected character drops the whole inserted span. Pasting "12a" into a
                // digits-only field inserts nothing and reports "12a" to the listener.
                for (int i = start; i < end; i++) {
                    if (!inputCharPattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                        if (onCharRegexRejectListener != null) {
                            onCharRegexRejectListener.onReject(source.subSequence(start, end));
                        }
                        return "";
                    }
                }
                // Returning null keeps the source text unchanged for the next filter.
                return null;
            });
        }
        filters.addAll(inputFilters);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    public void addOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListeners.add(listener);
        // The same dispatcher is set again on every add and reads the current list. The list is
        // copied before the loop, so a listener may add another during dispatch without breaking
        // the iteration.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            for (View.OnFocusChangeListener l : new ArrayList<>(focusChangeListeners)) {
                l.onFocusChange(v, hasFocus);
            }
        });
    }

    public void dismissError() {
        // Alias of resetBottomTips; both restore the neutral outline and hide the tips line.
        resetBottomTips();
    }

    public String getTextString() {
        return getText();
    }

    public int length() {
        // Length of the field's text as shown, including any characters added by pattern
        // formatting.
        return editText.length();
    }

    public CharSequence getHint() {
        return editText.getHint();
    }
}
