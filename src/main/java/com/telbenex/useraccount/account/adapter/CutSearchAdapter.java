/*
 * Holds its own copy of a string list and shows each string in a simple one-line row;
 * updateAdapterDatas replaces the whole list and notifies the view.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per item of the current (possibly filtered) list.
 */
public class CutSearchAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Public and mutable; direct edits to it are not shown until notifyDataSetChanged is called.
     */
    public final List<String> list = new ArrayList<>();

    public CutSearchAdapter(Context context) {
        this.context = context;
    }

    public void updateAdapterDatas(List<String> datas) {
        list.clear();
        // A null argument leaves the list empty, which clears the rows.
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the framework's simple_list_item_1 layout is a TextView, which is why
            // the cast below holds.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
