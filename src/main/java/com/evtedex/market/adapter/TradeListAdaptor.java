/*
 * Shows a trade-by-trade list: each TradeCountModel row gets its time, price and volume, with a
 * coloured buy or sell label appended after the volume. Rows come in through setTradeItems, which
 * keeps the caller's list, or addTradeItems, which appends. removeTradeItems empties the list and
 * getBidList returns a copy. The public maxNumber caps how many rows getCount reports, and while
 * it is positive getView also hides rows that would overflow the parent's measured height.
 */
package com.evtedex.market.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.DensityUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.date.DateManager;
import com.evtedex.market.R;
import com.evtedex.market.model.market.TradeCountModel;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

public class TradeListAdaptor extends BaseAdapter {

    /**
     * Zero or negative means no cap; callers set it directly.
     */
    public int maxNumber;
    private int buyColor;
    private int sellColor;
    private int flatColor;

    private List tradeItems;
    private LayoutInflater inflater;
    private Context context;

    public TradeListAdaptor(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tradeItems = new ArrayList<TradeCountModel>();
        // Buy and sell colours follow the "isRed" preference, while the flat colour follows
        // "isWhiteStyle".
        initColor(SPUtility.getBoolean2SP("isRed"));
        if(SPUtility.getBoolean2SP("isWhiteStyle"))
        {
            this.flatColor = this.context.getResources().getColor(R.color.SC6);
        }else {
            this.flatColor = this.context.getResources().getColor(R.color.SC3);
        }
    }

    /**
     * Appends the label as a ClickableSpan that does nothing on click and only supplies colour,
     * without the underline, through updateDrawState: the buy colour when buy is true, otherwise
     * the sell colour.
     */
    private void appendSideLabel(String label, TextView textView,final boolean buy) {
        SpannableString spanLabel = new SpannableString(label);
        spanLabel.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(buy ? buyColor : sellColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, spanLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.append(spanLabel);
    }

    public void addTradeItems(ArrayList<TradeCountModel> tradeItems) {
        if (tradeItems != null) {
            this.tradeItems.addAll(tradeItems);
            notifyDataSetChanged();
        }
    }

    public ArrayList<TradeCountModel> getBidList() {
        ArrayList<TradeCountModel> list = new ArrayList<TradeCountModel>();
        list.addAll(tradeItems);
        return list;
    }

    @Override
    public int getCount() {
        // Example: with 30 trades and maxNumber 20 the list reports 20 rows; with maxNumber 0 it
        // reports all 30.
        if (tradeItems.size() > maxNumber && maxNumber>0) {
            return maxNumber;
        }
        return tradeItems.size();
    }

    public Object getItem(int pos) {
        return tradeItems.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        TradeHolder holder;
        if (convertView != null) {
            holder = (TradeHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_bidhistory, null);
            holder = new TradeHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.text_price);
            holder.volumeView = (TextView) convertView.findViewById(R.id.text_num);
            AutofitHelper.create(holder.timeView).setMaxTextSize(10).setMinTextSize(4);
            AutofitHelper.create(holder.priceView).setMaxTextSize(10).setMinTextSize(4);
            AutofitHelper.create(holder.volumeView).setMaxTextSize(10).setMinTextSize(4);
            convertView.setTag(holder);
        }
        // hide rows that no longer fit into the list's height
        if (maxNumber >0
                && parent.getMeasuredHeight() != 0
                && DensityUtil.dip2px(parent.getContext(), 16)*(pos+1) >parent.getMeasuredHeight()) {
            // Example: if 16 dp is 32 px and the parent measures 100 px, pos 2 needs 96 px and
            // shows, while pos 3 needs 128 px and is hidden. A parent measuring 0 skips the check.
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // A recycled row may have been hidden by the check above, so visibility is restored before
        // binding.
        convertView.setVisibility(View.VISIBLE);
        holder.timeView.setText(DateManager.getIns().parseMDAndmsCn(((TradeCountModel) tradeItems.get(pos)).time));
        holder.priceView.setText(BBEnvHelper.decimalFormatter(((TradeCountModel) tradeItems.get(pos)).price)
                .split()
                .getResult());
        // setText replaces the volume first so that the side label appended next is not stacked on
        // a recycled row's old label.
        holder.volumeView.setText(BigDecimalUtility.getSuitedUnitInteger(((TradeCountModel) tradeItems.get(pos)).volume));

        // Side 1 appends the buy label and side 2 the sell label; any other side leaves the volume
        // without a label.
        if (((TradeCountModel) tradeItems.get(pos)).side == 1) {
            appendSideLabel(" " + context.getResources().getString(R.string.trade_b), holder.volumeView, true);
        } else if (((TradeCountModel) tradeItems.get(pos)).side == 2) {
            appendSideLabel(" " + context.getResources().getString(R.string.trade_s), holder.volumeView, false);
        }
        return convertView;
    }

    public void initColor(boolean isRed) {
        if (isRed) {
            buyColor = context.getResources().getColor(R.color.SC9);
            sellColor = context.getResources().getColor(R.color.SC8);
        } else {
            buyColor = context.getResources().getColor(R.color.SC8);
            sellColor = context.getResources().getColor(R.color.SC9);
        }
    }

    /**
     * Clears the current list in place, which also empties a list handed in through setTradeItems.
     */
    public void removeTradeItems() {
        tradeItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than copying it; a null argument is ignored.
     */
    public void setTradeItems(List<TradeCountModel> tradeItems) {
        if (tradeItems != null) {
            this.tradeItems = tradeItems;
            notifyDataSetChanged();
        }
    }

    static class TradeHolder {
        private TextView timeView;
        private TextView priceView;
        private TextView volumeView;
    }
}
