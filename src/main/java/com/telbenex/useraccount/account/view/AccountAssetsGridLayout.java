/*
 * Fills a two-column GridLayout with one inflated cell per asset model, value above name. Each
 * setData call rebuilds the whole grid. A model's click listener makes its cell tappable and
 * appends the arrow icon to its name.
 */
package com.telbenex.useraccount.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.AssetsItemModel;

import java.util.List;

/**
 * Two-column grid of asset cells (value above label). Clickable cells show an arrow.
 */
public class AccountAssetsGridLayout extends GridLayout {

    public AccountAssetsGridLayout(Context context) {
        this(context, null);
    }

    public AccountAssetsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so inflated and code-built instances both get two columns.
        setColumnCount(2);
    }

    public void setData(List<AssetsItemModel> models) {
        // Clears the old cells first, so repeated calls replace the grid, and a null list leaves
        // it empty.
        removeAllViews();
        if (models == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (AssetsItemModel model : models) {
            View cell = inflater.inflate(R.layout.item_account_assets_grid, this, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(cell.getLayoutParams());
            // Width 0 together with weight 1 makes the two columns share the width equally. Five
            // models, for example, give three rows with one cell alone on the left.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            TextView valueText = cell.findViewById(R.id.tv_assets_item_value);
            TextView nameText = cell.findViewById(R.id.tv_assets_item_name);
            valueText.setText(model.value);
            nameText.setText(model.clickListener == null ? model.name
                    : model.name + " " + getContext().getString(R.string.icon_right));
            cell.setOnClickListener(model.clickListener);
            // setOnClickListener marks a view clickable even when the listener is null. This line
            // turns that back off for cells without a listener.
            cell.setClickable(model.clickListener != null);
            addView(cell, params);
        }
    }
}
