/*
 * Builds a header bar (title plus fold text) above a container of position rows. setData and
 * setPositionColor both rebuild the rows through showRows. showRows reads detailData, unfolded,
 * isOption and the three colours. Tapping the bar flips unfolded, but only when there are at least
 * two positions, then rebuilds the rows and reports the new state. Tapping a row passes that row's
 * position to the listener. The colours start from the theme, so rows are coloured even before
 * setPositionColor is called.
 */
package com.evtedex.market.view.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * The user's positions in the symbol on a detail screen: one row each with quantity, average
 * cost, market value and profit. Folded, only the first row shows; the bar toggles this when
 * there are more.
 */
public class DetailsPosition extends LinearLayout {

    public interface OnClickItemListener {
        void onClick(CapitalSymbol positionSymbol);

        /**
         * The bar was tapped: true when the list is now unfolded.
         */
        void onSwitchBar(boolean isUnfolded);
    }

    private final TextView switchView;
    private final LinearLayout rows;
    private OnClickItemListener listener;
    private StockPositionModel detailData;
    private boolean isOption;
    /**
     * The flag survives setData. A new list therefore opens unfolded if the previous one was left
     * unfolded.
     */
    private boolean unfolded;
    private int upColor;
    private int downColor;
    private int helpColor;

    public DetailsPosition(Context context) {
        this(context, null);
    }

    public DetailsPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The theme defaults give the rows colours before any setPositionColor call.
        upColor = ThemeCompat.upColor(context);
        downColor = ThemeCompat.downColor(context);
        helpColor = ThemeCompat.helpColor(context);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.detail_position_title);
        switchView = new TextView(context);
        switchView.setGravity(Gravity.END);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.setOnClickListener(v -> {
            // With no data, or with zero or one position, the tap does nothing: no toggle and no
            // callback.
            if (detailData == null || detailData.StockPosition == null || detailData.StockPosition.size() < 2) {
                return;
            }
            unfolded = !unfolded;
            // The rows are rebuilt before the callback, so the listener sees the new layout.
            showRows();
            if (listener != null) {
                listener.onSwitchBar(unfolded);
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Options count contracts, stocks count shares.
     */
    public void setIsOption(boolean isOption) {
        // The rows are not rebuilt here. The new unit shows at the next setData or
        // setPositionColor.
        this.isOption = isOption;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * The value is passed straight to setVisibility, so VISIBLE, INVISIBLE and GONE all apply.
     */
    public void setPositionVisable(int visibility) {
        setVisibility(visibility);
    }

    public void setPositionColor(int upColor, int downColor, int helpColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        this.helpColor = helpColor;
        // Rebuilding here makes the new colours apply right away.
        showRows();
    }

    /**
     * The position last given to setData, or null.
     */
    public StockPositionModel getDetailData() {
        return detailData;
    }

    public void setData(StockPositionModel data) {
        detailData = data;
        showRows();
    }

    private void showRows() {
        // Rows are recreated from scratch on every call. No old views are reused.
        rows.removeAllViews();
        List<CapitalSymbol> list = detailData == null ? null : detailData.StockPosition;
        if (list == null || list.isEmpty()) {
            switchView.setText("");
            return;
        }
        // One position gives an empty switch text. Two or more get the fold or unfold string
        // formatted with the count; for example, three folded positions show the unfold text with
        // 3.
        switchView.setText(list.size() < 2 ? "" : getContext().getString(unfolded
                ? R.string.detail_position_fold : R.string.detail_position_unfold, list.size()));
        // While folded only the first position gets a row. Three positions give 1 row folded and 3
        // rows unfolded.
        int shown = unfolded ? list.size() : 1;
        for (int i = 0; i < shown; i++) {
            rows.addView(row(list.get(i)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private LinearLayout row(final CapitalSymbol position) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(VERTICAL);

        TextView name = new TextView(context);
        // displaySymbol is used when set. Otherwise the name comes from DataDealUtil.getShowName.
        String label = position.displaySymbol != null ? position.displaySymbol : DataDealUtil.getShowName(position);
        name.setText(label);
        row.addView(name);

        LinearLayout figures = new LinearLayout(context);
        figures.setOrientation(HORIZONTAL);
        // The unit label depends both on isOption and on the amount itself.
        String unit = isOption ? BigDecimalUtility.getOptionUnit(context, position.CurrentAmount)
                : BigDecimalUtility.getShares(context, position.CurrentAmount);
        figures.addView(cell(context.getString(R.string.detail_position_amount),
                TradeUtils.getAmount(position.CurrentAmount, position.PositionType) + " " + unit, helpColor));
        figures.addView(cell(context.getString(R.string.detail_position_cost),
                position.CostPrice == null ? "--" : BigDecimalUtility.toSplitString(position.CostPrice), helpColor));
        figures.addView(cell(context.getString(R.string.detail_position_market),
                TradeUtils.getMarket(position.MarketCap, position.PositionType, position.amountType), helpColor));
        // Only the profit cell takes the up or down colour, from the sign of IncomeBalance. The
        // other cells use helpColor.
        BigDecimal income = position.IncomeBalance;
        figures.addView(cell(context.getString(R.string.detail_position_pnl),
                income == null ? "--" : TradeUtils.getCombinedChange(income, position.PercentIncomeBalance), colorOf(income)));
        row.addView(figures);

        // The click captures this row's own position, so each row reports the position it shows.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
        return row;
    }

    /**
     * Label and value share one TextView, on two lines. The colour applies to both.
     */
    private TextView cell(String label, String value, int valueColor) {
        TextView cell = new TextView(getContext());
        cell.setText(label + "\n" + value);
        cell.setTextColor(valueColor);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    /**
     * Uses the same sign rule as the profit cell: null or zero gives helpColor.
     */
    private int colorOf(BigDecimal value) {
        if (value == null || value.signum() == 0) {
            return helpColor;
        }
        return value.signum() > 0 ? upColor : downColor;
    }
}
