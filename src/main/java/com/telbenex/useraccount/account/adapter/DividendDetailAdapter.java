/*
 * Lists the dividend of each symbol for one date in the item_interest layout, with symbol and name
 * in the date field and the split-formatted amount in the value field. The list changes only
 * through removeItems and addItems, and neither notifies the view.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.InterestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The dividends of one date, one row per symbol.
 */
public class DividendDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<InterestModel> items = new ArrayList<>();

    public DividendDetailAdapter(Context context) {
        this.context = context;
    }

    public void removeItems() {
        items.clear();
    }

    public void addItems(List<InterestModel> newItems) {
        // Appends to the current items, so replacing them needs removeItems first and then
        // notifyDataSetChanged.
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InterestModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interest, parent, false);
        }
        InterestModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.date)).setText(item.symbol + " " + (item.name == null ? "" : item.name));
        ((TextView) convertView.findViewById(R.id.value)).setText(BBEnvHelper.decimalFormatter(item.amount).split().getResult());
        return convertView;
    }
}
