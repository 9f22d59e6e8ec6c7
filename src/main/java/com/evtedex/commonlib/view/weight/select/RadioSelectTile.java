/*
 * Vertical radio group over items of any type: setOptions stores the items, makes one button per
 * item with its position as id and lets the caller's binder fill each button in. User checks are
 * turned back into the stored item and its position for the listener, while setOptions and
 * setSelectedPosition raise the binding flag so changes made in code are not reported. An error
 * line below shows or hides a message.
 */
package com.evtedex.commonlib.view.weight.select;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group over items of any type, with an error line below.
 */
public class RadioSelectTile extends LinearLayout {

    public interface DataBinder<T> {
        void bind(RadioButton button, T item);
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item, int position);
    }

    private final RadioGroup group;
    private final TextView errorView;
    /**
     * Held as Object so one list can serve any item type; the listener gets these same objects
     * back.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Raw type because the listener's item type is fixed only when it is set; the caller must pass
     * a listener of the same type as the options.
     */
    @SuppressWarnings("rawtypes")
    private OnItemSelectedListener listener;
    private boolean binding;

    public RadioSelectTile(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RadioSelectTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        group = new RadioGroup(context);
        addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(0xFFE5483F);
        errorView.setVisibility(GONE);
        addView(errorView);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // The size check drops ids outside the current items, and the sign check drops the -1
            // from clearCheck.
            if (!binding && listener != null && checkedId >= 0 && checkedId < items.size()) {
                listener.onItemSelected(items.get(checkedId), checkedId);
            }
        });
    }

    public <T> void setOptions(List<T> options, DataBinder<T> binder) {
        binding = true;
        items.clear();
        items.addAll(options);
        // the group keeps its checked id across removeAllViews
        group.clearCheck();
        group.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i);
            // Added before bind, so the binder gets a button that is already in the group.
            group.addView(button);
            binder.bind(button, options.get(i));
        }
        binding = false;
    }

    public void setSelectedPosition(int position) {
        binding = true;
        // Any negative position clears the choice; neither path reaches the listener.
        if (position >= 0) {
            group.check(position);
        } else {
            group.clearCheck();
        }
        binding = false;
    }

    public <T> void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setError(CharSequence error) {
        errorView.setText(error);
        // Null or empty text hides the line, which is how clearError removes the message.
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void clearError() {
        setError(null);
    }
}
