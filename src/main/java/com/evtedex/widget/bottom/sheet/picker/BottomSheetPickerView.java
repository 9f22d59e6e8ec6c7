/*
 * Builds the picker as a vertical column of centered text rows from a Config and a list. setConfig
 * only stores the config; setData then rebuilds every row, so the title and labels follow the
 * config in place at that call.
 */
package com.evtedex.widget.bottom.sheet.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.R;

import java.util.List;

/**
 * A sheet of choices: the config's title, one row per item (tap picks its index) and a cancel
 * row.
 */
public class BottomSheetPickerView<T> extends LinearLayout {
    /**
     * Defaults to an empty Config, so rows built before setConfig show String.valueOf of each item
     * with no title, and taps do nothing.
     */
    private BottomSheetPicker.Config<T> config = new BottomSheetPicker.Config<>();

    public BottomSheetPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.NC00, context.getTheme()));
    }

    public void setConfig(BottomSheetPicker.Config<T> config) {
        this.config = config;
    }

    public void setData(List<T> items) {
        // Each call rebuilds from scratch; a null or empty list still gives the title row, if any,
        // and the cancel row.
        removeAllViews();
        if (!TextUtils.isEmpty(config.getTitle())) {
            addView(row(config.getTitle(), null));
        }
        for (int i = 0; items != null && i < items.size(); i++) {
            // Copied per row so each click reports its own position rather than the loop's final
            // value.
            final int index = i;
            addView(row(config.display(items.get(i)), v -> {
                // The listener is read at click time, so one set on the config after setData still
                // receives the call.
                if (config.getOnSelectListener() != null) {
                    config.getOnSelectListener().onPicked(index);
                }
            }));
        }
        addView(row(getContext().getString(R.string.hy_cancel), v -> {
            if (config.getOnSelectListener() != null) {
                config.getOnSelectListener().onCancel();
            }
        }));
    }

    private TextView row(CharSequence text, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        // 14 dp converted to pixels, so at density 2.0 each side gets 28 px.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }
}
