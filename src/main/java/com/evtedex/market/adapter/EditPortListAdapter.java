/*
 * Adapts an untyped list of CapitalSymbol for the edit-watchlist ListView. The check state lives
 * in the ListView's checked items, not in the data, so getView reads it from the parent on every
 * bind and a tap flips it there. remove and insert change the list for drag moves, and the top
 * button uses them too before telling the owner through the Handler.
 */
package com.evtedex.market.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.market.R;
import com.evtedex.market.activity.EditPortfolioActivity;
import com.mobeta.android.dslv.OnCheckListener;

import java.util.ArrayList;

/**
 * Rows of the edit-watchlist list. Tapping a row toggles its check in the list (multiple choice)
 * and tells the OnCheckListener; the top button moves the row to the top and posts EDIT_2TOP
 * with "from" and "to" so the owner moves the check state too. Rows are reordered by dragging.
 */
public class EditPortListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Untyped list whose items getView casts to CapitalSymbol; updateAdapterDatas replaces it.
     */
    private ArrayList datas;
    private final Handler handler;
    private final OnCheckListener onCheckListener;

    public EditPortListAdapter(Context context, ArrayList datas, Handler handler, OnCheckListener onCheckListener) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.datas = datas == null ? new ArrayList() : datas;
        this.handler = handler;
        this.onCheckListener = onCheckListener;
    }

    public ArrayList getDatas() {
        return datas;
    }

    public void updateAdapterDatas(ArrayList list) {
        datas = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    public void remove(int index) {
        datas.remove(index);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void insert(Object item, int index) {
        datas.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon typeface is set only when a view is inflated; recycled views keep it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_portfolio, parent, false);
            ((TextView) convertView.findViewById(R.id.editport_item_check)).setTypeface(TypeFaceManager.getIns().getTypeFace());
            ((TextView) convertView.findViewById(R.id.editport_item_top)).setTypeface(TypeFaceManager.getIns().getTypeFace());
        }
        // The parent is cast because the check state is read from it; this only works inside a
        // ListView.
        ListView listView = (ListView) parent;
        CapitalSymbol symbol = (CapitalSymbol) datas.get(position);
        TextView check = convertView.findViewById(R.id.editport_item_check);
        check.setText(listView.isItemChecked(position) ? R.string.icon_check_selected : R.string.icon_check_unselected);
        ((TextView) convertView.findViewById(R.id.editport_item_name)).setText(DataDealUtil.getShowName(symbol));
        ((TextView) convertView.findViewById(R.id.editport_item_symbol)).setText(symbol.Symbol);
        // Listeners are set again on every bind so they capture the current position rather than
        // one from a recycled row.
        convertView.setOnClickListener(v -> {
            // The check is flipped in the ListView first, notifyDataSetChanged then redraws the
            // icons, and only then is the listener told.
            listView.setItemChecked(position, !listView.isItemChecked(position));
            notifyDataSetChanged();
            onCheckListener.onChanged();
        });
        convertView.findViewById(R.id.editport_item_top).setOnClickListener(v -> {
            // A row already at the top is left alone, and no message is sent.
            if (position == 0) {
                return;
            }
            // For row 3: it is removed, then inserted at 0 (which also notifies), and rows 0 to 2
            // shift to 1 to 3. The message carries from 3 and to 0 so the owner can move the check
            // state, which the ListView keeps by position.
            Object item = datas.remove(position);
            insert(item, 0);
            Message msg = handler.obtainMessage(EditPortfolioActivity.EDIT_2TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("from", position);
            bundle.putInt("to", 0);
            msg.setData(bundle);
            handler.sendMessage(msg);
        });
        return convertView;
    }
}
