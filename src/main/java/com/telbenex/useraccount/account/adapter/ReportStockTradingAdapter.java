/*
 * Lists a symbol's trade records, one row per trade with time, a buy or sell label, quantity at
 * price and the formatted amount. The symbol column is shown or hidden for the whole list at once.
 * Each mutator calls notifyDataSetChanged itself, so the list redraws as soon as items are added
 * or cleared or the symbol flag changes.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.ReportStockTradingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Trades of a symbol's report: time, side, quantity at price, amount; the symbol when asked.
 */
public class ReportStockTradingAdapter extends BaseAdapter {

    private final Context context;
    private final int symbolType;
    private final List<ReportStockTradingModel> items = new ArrayList<>();
    private boolean showSymbol;

    public ReportStockTradingAdapter(Context context, int symbolType) {
        this.context = context;
        this.symbolType = symbolType;
    }

    /**
     * Affects all rows because getView reads the flag on every bind.
     */
    public void showSymbol(boolean show) {
        showSymbol = show;
        notifyDataSetChanged();
    }

    public void removeItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<ReportStockTradingModel> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReportStockTradingModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false);
        }
        // Views are looked up by id on each bind since no holder is kept; any side other than
        // exactly "SELL", including null, gets the buy label.
        ReportStockTradingModel item = getItem(position);
        TextView symbol = convertView.findViewById(R.id.tv_record_symbol);
        // GONE rather than INVISIBLE also frees the column's space.
        symbol.setVisibility(showSymbol ? View.VISIBLE : View.GONE);
        symbol.setText(item.symbol);
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(item.time);
        ((TextView) convertView.findViewById(R.id.tv_record_side)).setText(
                context.getString("SELL".equals(item.side) ? R.string.account_record_sell : R.string.account_record_buy));
        ((TextView) convertView.findViewById(R.id.tv_record_detail)).setText(
                BigDecimalUtility.toSplitString(item.quantity) + " @ " + BigDecimalUtility.toSplitString(item.price));
        ((TextView) convertView.findViewById(R.id.tv_record_status)).setText(
                BBEnvHelper.decimalFormatter(item.amount).split().currency().getResult());
        return convertView;
    }
}
