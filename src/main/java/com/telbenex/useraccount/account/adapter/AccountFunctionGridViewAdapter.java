/*
 * Adapts a list of AccountItem into grid cells. Each cell shows the item's icon and name, an info
 * line only when getInfo returns text, and a badge when isShowBadge is true. The item's own click
 * listener is set on the whole cell.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.item.AccountItem;

import java.util.List;

/**
 * Cells of the account function grid: icon, name, optional info line and badge.
 */
public class AccountFunctionGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<AccountItem> items;

    /**
     * Takes a raw List and stores it unchecked, so the caller must pass AccountItem elements;
     * otherwise getItem throws a ClassCastException when a cell is drawn. The list is kept by
     * reference, not copied.
     */
    @SuppressWarnings("unchecked")
    public AccountFunctionGridViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccountItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, so each view state, including visibility and the
        // click listener, is set again below for every item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_function_grid, parent, false);
        }
        AccountItem item = getItem(position);
        ImageView icon = convertView.findViewById(R.id.iv_account_function_icon);
        TextView name = convertView.findViewById(R.id.tv_account_function_name);
        TextView info = convertView.findViewById(R.id.tv_account_function_info);
        View badge = convertView.findViewById(R.id.view_account_function_badge);
        icon.setImageDrawable(item.getIcon());
        name.setText(item.name);
        String infoText = item.getInfo();
        info.setVisibility(TextUtils.isEmpty(infoText) ? View.GONE : View.VISIBLE);
        info.setText(infoText);
        badge.setVisibility(item.isShowBadge() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(item.clickListener);
        return convertView;
    }
}
