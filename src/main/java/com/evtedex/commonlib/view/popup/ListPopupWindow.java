/*
 * A focusable drop-down whose rows are stacked in a white vertical layout. Subclasses add rows
 * through addItemView, and StringListPopupWindow adds one padded text row per string resource.
 * Clicking a row marks it selected when select mode is on, then asks the OnItemClickListener
 * whether to close. setSelectMode does not redraw existing rows, so turning it on after rows exist
 * takes effect only at the next setSelectPosition call or click.
 */
package com.evtedex.commonlib.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of rows. In select mode the selected row is marked.
 */
public abstract class ListPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        /**
         * Returns true to close the list.
         */
        boolean onItemClick(ListPopupWindow window, View view, int index);
    }

    protected final LinearLayout itemsLayout;
    protected final List<View> itemViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean selectMode;
    /**
     * -1 means that no row is selected.
     */
    private int selectPosition = -1;

    protected ListPopupWindow(Context context) {
        super(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xFFFFFFFF);
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    protected void addItemView(View view) {
        // A row's index is its position in itemViews, captured when it is added and used for its
        // clicks.
        final int index = itemViews.size();
        itemViews.add(view);
        itemsLayout.addView(view);
        view.setOnClickListener(v -> {
            if (selectMode) {
                setSelectPosition(index);
            }
            // With no listener, every click closes the list; with a listener, its return value
            // decides.
            if (onItemClickListener == null || onItemClickListener.onItemClick(this, v, index)) {
                dismiss();
            }
        });
        // Applies a selection that was set before this row was added.
        view.setSelected(selectMode && index == selectPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setSelected(selectMode && i == position);
        }
    }

    /**
     * Rows of text.
     */
    public static class StringListPopupWindow extends ListPopupWindow {

        public StringListPopupWindow(Context context) {
            super(context);
        }

        public void addItems(@StringRes int... items) {
            Context context = itemsLayout.getContext();
            // 12dp converted to pixels; rows get twice that horizontally, for example 36px
            // vertical and 72px horizontal padding at density 3.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (int item : items) {
                TextView text = new TextView(context);
                text.setText(item);
                text.setPadding(padding * 2, padding, padding * 2, padding);
                addItemView(text);
            }
        }
    }
}
