/*
 * Titled horizontal radio group whose buttons setItems rebuilds, using each choice's list position
 * as its view id. The binding flag mutes the listener while items are rebuilt and preselected, so
 * only user taps reach onSelected. getSelectedPosition reads the checked id back as the position.
 */
package com.evtedex.commonlib.view.weight.select;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A titled row of choices where each choice can be disabled; reports the chosen position.
 */
public class EnableSelectTile extends LinearLayout {

    public interface OnSelectListener {
        void onSelected(int position);
    }

    private final TextView titleView;
    private final RadioGroup group;
    private OnSelectListener listener;
    /**
     * True only during setItems; the group listener checks it to skip changes made in code.
     */
    private boolean binding;

    public EnableSelectTile(Context context) {
        this(context, null);
    }

    public EnableSelectTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(titleView);
        group = new RadioGroup(context);
        group.setOrientation(HORIZONTAL);
        addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Negative ids come from clearCheck, which reports -1, and are not a selection.
            if (!binding && listener != null && checkedId >= 0) {
                listener.onSelected(checkedId);
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows the choices; enabled[i] false greys choice i out; selected -1 for none.
     */
    public void setItems(List<? extends CharSequence> names, boolean[] enabled, int selected) {
        binding = true;
        // the group keeps its checked id across removeAllViews
        group.clearCheck();
        group.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Id equals position, so choice 2 has id 2 and a checked id is a position without any
            // lookup.
            button.setId(i);
            button.setText(names.get(i));
            // A null array enables every choice; otherwise it needs at least as many entries as
            // there are names.
            button.setEnabled(enabled == null || enabled[i]);
            group.addView(button);
        }
        if (selected >= 0) {
            // Checks by id, so since ids are positions, selected 2 checks the third choice.
            group.check(selected);
        }
        binding = false;
    }

    public int getSelectedPosition() {
        // Returns -1 when nothing is checked, the same value setItems takes for no choice.
        return group.getCheckedRadioButtonId();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
