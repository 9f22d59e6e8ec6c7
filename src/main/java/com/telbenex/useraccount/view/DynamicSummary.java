/*
 * Vertical list of name/value rows rebuilt from a list of SimpleData on each setData call; a row
 * gets an arrow and a click action exactly when its data carries a listener.
 */
package com.telbenex.useraccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.useraccount.R;

import java.util.List;

/**
 * Rows of name and value; rows with a click action show an arrow.
 */
public class DynamicSummary extends LinearLayout {

    /**
     * One row's content; the two-argument constructor leaves clickListener null, which means no
     * arrow and no action.
     */
    public static class SimpleData {
        public final CharSequence name;
        public final CharSequence value;
        public final View.OnClickListener clickListener;

        public SimpleData(CharSequence name, CharSequence value) {
            this(name, value, null);
        }

        public SimpleData(CharSequence name, CharSequence value, View.OnClickListener clickListener) {
            this.name = name;
            this.value = value;
            this.clickListener = clickListener;
        }
    }

    public DynamicSummary(Context context) {
        this(context, null);
    }

    public DynamicSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<SimpleData> data) {
        // Clears the previous rows so repeated calls replace the list rather than append to it; an
        // empty list leaves the view empty.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (SimpleData item : data) {
            // Inflated with this as parent but not attached, so the row gets this layout's params,
            // then added explicitly below.
            View row = inflater.inflate(R.layout.item_dynamic_summary_row, this, false);
            ((TextView) row.findViewById(R.id.tv_summary_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.tv_summary_value)).setText(item.value);
            // The arrow shows only for rows with a listener; rows without one take no space for
            // it.
            row.findViewById(R.id.tv_summary_arrow).setVisibility(item.clickListener == null ? View.GONE : View.VISIBLE);
            row.setOnClickListener(item.clickListener);
            addView(row);
        }
    }
}
