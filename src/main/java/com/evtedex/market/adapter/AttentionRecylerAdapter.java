/*
 * Binds each watchlist CapitalSymbol to a row of symbol, name, last price and change, and inflates
 * one child row per position beneath it. The constructor reads two saved preferences once: one
 * decides which of two colours means up, the other picks the main and secondary text colours.
 * colorOf picks a colour by sign for the change and income figures. Subclasses can override
 * isPositionOpen, setItemStartIcon, setPositionDetail and the amount and income helpers. Taps on
 * position rows go to OnPositionClickListener.
 */
package com.evtedex.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.PositionModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.liberation.adapter.RecyclerBaseAdapter;
import com.evtedex.liberation.adapter.RecyclerBaseViewHolder;
import com.evtedex.market.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Watchlist rows: symbol, name, last price and change, and under them the symbol's positions
 * while isPositionOpen().
 */
public class AttentionRecylerAdapter extends RecyclerBaseAdapter<CapitalSymbol> {

    /**
     * Receives the watchlist symbol together with the position row that was tapped under it.
     */
    public interface OnPositionClickListener {
        void onItemPositionClick(CapitalSymbol capitalSymbol, PositionModel model);
    }

    /**
     * The colour for positive values. The "isRed" preference swaps SC9 and SC8 between up and
     * down.
     */
    protected int upColor;
    protected int downColor;
    protected int mainColor;
    /**
     * The secondary text colour, chosen by the white-style preference just as mainColor is.
     */
    protected int helpcolor;
    /**
     * Figures of a position row: 0 total income, 1 daily change, otherwise last price.
     */
    protected int positionType = 0;

    /**
     * Stays null until set; while it is null, taps on position rows do nothing.
     */
    private OnPositionClickListener onPositionClickListener;

    public AttentionRecylerAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
        boolean isRed = SPUtility.getBoolean2SP("isRed");
        upColor = context.getResources().getColor(isRed ? R.color.SC9 : R.color.SC8);
        downColor = context.getResources().getColor(isRed ? R.color.SC8 : R.color.SC9);
        boolean isWhite = SPUtility.getBoolean2SP("isWhiteStyle");
        mainColor = context.getResources().getColor(isWhite ? R.color.SC4 : R.color.SC1);
        helpcolor = context.getResources().getColor(isWhite ? R.color.SC6 : R.color.SC3);
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.onPositionClickListener = listener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits to it appear on the next notify.
     */
    public List<CapitalSymbol> getData() {
        return datas;
    }

    /**
     * Returns true here, so position rows show whenever a symbol has any; a subclass can return
     * false to hide them.
     */
    protected boolean isPositionOpen() {
        return true;
    }

    @Override
    protected int getLayoutID(int viewType) {
        return R.layout.item_attention_symbol;
    }

    @Override
    protected void onBindView(RecyclerBaseViewHolder holder, int position) {
        // The footer has no data. Data rows are offset by the header count, so with one header,
        // position 1 binds datas[0].
        if (isFooter(position)) {
            return;
        }
        CapitalSymbol symbol = datas.get(position - getHeaderCount());
        TextView tvSymbol = holder.getView(R.id.attentionitem_symbol);
        TextView tvName = holder.getView(R.id.attentionitem_stockname);
        TextView tvLast = holder.getView(R.id.attentionitem_last);
        TextView tvChange = holder.getView(R.id.attentionitem_change);
        LinearLayout positions = holder.getView(R.id.attentionitem_positions);

        // Shows displaySymbol when present, otherwise the raw Symbol.
        tvSymbol.setText(symbol.displaySymbol != null ? symbol.displaySymbol : symbol.Symbol);
        setItemStartIcon(tvSymbol, symbol);
        tvName.setText(DataDealUtil.getShowName(symbol));
        tvLast.setText(symbol.Last == null ? "--" : BigDecimalUtility.toSplitString(symbol.Last));
        BigDecimal change = symbol.PercentChangeFromPreviousClose;
        tvChange.setText(change == null ? "--" : BigDecimalUtility.withSignAndPercent(change));
        // A null or zero change is drawn in mainColor.
        tvChange.setTextColor(colorOf(change));

        // Rows are recycled, so the previous symbol's position rows must be cleared before new
        // ones are added.
        positions.removeAllViews();
        if (isPositionOpen() && CollectionUtils.isNotEmpty(symbol.positionList)) {
            for (PositionModel model : symbol.positionList) {
                // The container is passed as the parent for layout params but not attached;
                // addView below attaches the row.
                View row = LayoutInflater.from(context).inflate(R.layout.item_attention_position, positions, false);
                setPositionDetail(row, model);
                row.setOnClickListener(v -> {
                    if (onPositionClickListener != null) {
                        onPositionClickListener.onItemPositionClick(symbol, model);
                    }
                });
                positions.addView(row);
            }
        }
    }

    protected void setItemStartIcon(TextView tvSymbol, CapitalSymbol currentData) {
        // Clears any start drawable left over from a recycled row; subclasses can set one instead.
        tvSymbol.setCompoundDrawables(null, null, null, null);
    }

    protected void setPositionDetail(View view, PositionModel positionModel) {
        TextView name = view.findViewById(R.id.attentionitem_name);
        name.setText(positionModel.displayName + getAvalideAmount(positionModel));
        setTotalIncome(positionModel.incomeBalance, (TextView) view.findViewById(R.id.attentionitem_totalincome));
        setTotalIncomePercent(positionModel.incomeBalance, positionModel.percentIncomeBalance,
                (TextView) view.findViewById(R.id.attentionitem_totalincome_Percent));
    }

    /**
     * The held quantity after the position name, e.g. " 100"; empty when unknown.
     */
    protected String getAvalideAmount(PositionModel positionModel) {
        if (positionModel.currentAmount == null) {
            return "";
        }
        return " " + BigDecimalUtility.toPlainString(positionModel.currentAmount);
    }

    protected void setTotalIncome(BigDecimal income, TextView textView) {
        textView.setText(income == null ? "--" : BigDecimalUtility.withSignAndSplit(income));
        textView.setTextColor(colorOf(income));
    }

    /**
     * The percent in brackets, coloured by the sign of income.
     */
    protected void setTotalIncomePercent(BigDecimal income, BigDecimal percent, TextView textView) {
        // The bracketed text is coloured by income, not by percent, so it matches the total income
        // figure beside it.
        textView.setText(" [" + (percent == null ? "--" : BigDecimalUtility.withSignAndPercent(percent)) + "]");
        textView.setTextColor(colorOf(income));
    }

    /**
     * compareTo ignores scale, so 0.00 counts as zero and gets mainColor like null does; -0.5 gets
     * downColor.
     */
    private int colorOf(BigDecimal value) {
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            return mainColor;
        }
        return value.compareTo(BigDecimal.ZERO) > 0 ? upColor : downColor;
    }
}
