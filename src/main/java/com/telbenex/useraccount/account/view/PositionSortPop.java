/*
 * Builds a popup of four sort items from ITEM_NAMES, in that order, so an item's index is its sort
 * type. A tap calls onSelectSort and then dismisses the popup. setSelectItem marks exactly one
 * item as selected. The tab-aware showAsDropDown decides on each showing whether the fourth item
 * is visible.
 */
package com.telbenex.useraccount.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbenex.useraccount.R;

/**
 * The positions sort menu. Items: 0 default order, 1 market value, 2 P&L, 3 P&L ratio; the last
 * is offered on the option and strategy tabs only.
 */
public class PositionSortPop extends PopupWindow {

    private static final int[] ITEM_NAMES = {R.string.account_sort_default, R.string.account_sort_market_value,
            R.string.account_sort_pnl, R.string.account_sort_pnl_ratio};

    private final LinearLayout itemsLayout;
    private int selectItem;

    public PositionSortPop(Context context) {
        super(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xFFFFFFFF);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < ITEM_NAMES.length; i++) {
            // attachToRoot is false, so the item keeps its own layout params and addView below
            // attaches it.
            TextView item = (TextView) inflater.inflate(R.layout.item_position_sort, itemsLayout, false);
            item.setText(ITEM_NAMES[i]);
            // A final copy of the loop index, so each lambda captures its own item's type.
            final int type = i;
            item.setOnClickListener(v -> {
                // The sort is recorded before the popup closes.
                onSelectSort(type);
                dismiss();
            });
            itemsLayout.addView(item);
        }
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, is set so that touches outside the popup
        // dismiss it, along with the focusable and outside-touchable settings.
        setBackgroundDrawable(new ColorDrawable(0));
        // Starts on the default order, item 0.
        setSelectItem(0);
    }

    /**
     * A sort was picked; subclasses apply it and call super to mark it.
     */
    public void onSelectSort(int type) {
        setSelectItem(type);
    }

    public void setSelectItem(int type) {
        selectItem = type;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Exactly the child at index type is marked selected. A type outside 0 to 3 leaves
            // every item unselected.
            itemsLayout.getChildAt(i).setSelected(i == type);
        }
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, String tabTag) {
        boolean optionTab = "option".equals(tabTag) || "strategy".equals(tabTag);
        // Visibility is set again on every showing, so switching tabs hides or shows the P&L-ratio
        // item each time.
        itemsLayout.getChildAt(3).setVisibility(optionTab ? View.VISIBLE : View.GONE);
        showAsDropDown(anchor, xoff, yoff);
    }
}
