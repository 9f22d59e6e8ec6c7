/*
 * Shows dividend rows as a date and a formatted amount in the item_interest layout. Two flags
 * fixed at construction shape the amount: showSign adds the sign step and showArrow appends a
 * right-arrow icon string. removeItems and addItems do not notify, so the caller must call
 * notifyDataSetChanged after them.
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
import com.telbenex.useraccount.account.model.DivideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Dividend dates with the amount paid on each.
 */
public class DividendAdapter extends BaseAdapter {

    private final Context context;
    private final List<DivideModel> items = new ArrayList<>();
    private final boolean showSign;
    private final boolean showArrow;

    public DividendAdapter(Context context, boolean showSign, boolean showArrow) {
        this.context = context;
        this.showSign = showSign;
        this.showArrow = showArrow;
    }

    public void removeItems() {
        items.clear();
    }

    public void addItems(List<DivideModel> newItems) {
        // Appends without clearing, so a fresh load needs removeItems first; a null list makes
        // addAll throw.
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DivideModel getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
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
        DivideModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.date)).setText(item.time);
        // Both branches use the same split formatting and differ only in the sign step.
        String amount = showSign
                ? BBEnvHelper.decimalFormatter(item.amount).split().sign().getResult()
                : BBEnvHelper.decimalFormatter(item.amount).split().getResult();
        if (showArrow) {
            // The arrow is an icon string appended after a space, so it shares the TextView with
            // the amount.
            amount += " " + context.getString(R.string.icon_right);
        }
        ((TextView) convertView.findViewById(R.id.value)).setText(amount);
        return convertView;
    }
}
