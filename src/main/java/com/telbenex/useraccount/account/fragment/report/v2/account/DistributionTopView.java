/*
 * Shows a title above a list of ranked symbols, each row with its symbol and its earnings.
 * onRankChanged rebuilds the rows from a list, and a tap passes the row's view, its rank and its
 * index to the OnItemClickListener.
 */
package com.telbenex.useraccount.account.fragment.report.v2.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.TargetDistribution;

import java.util.List;

/**
 * A titled list of ranked symbols with their P&L; rows are clickable.
 */
public class DistributionTopView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, TargetDistribution.Rank rank, int index);
    }

    private final TextView titleText;
    private final LinearLayout rowsLayout;
    private OnItemClickListener onItemClickListener;

    public DistributionTopView(Context context) {
        this(context, null);
    }

    /**
     * The title and the rows container are built in code; only the rows come from item_interest.
     */
    public DistributionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // 12dp in pixels on the left, top and right, and half of that on the bottom; at density 2
        // this is 24, 24, 24 and 12.
        titleText.setPadding(padding, padding, padding, padding / 2);
        addView(titleText);
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(VERTICAL);
        addView(rowsLayout);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void onRankChanged(List<TargetDistribution.Rank> ranks) {
        // Each call replaces all rows; a null list leaves the title alone.
        rowsLayout.removeAllViews();
        if (ranks == null) {
            return;
        }
        for (int i = 0; i < ranks.size(); i++) {
            TargetDistribution.Rank rank = ranks.get(i);
            // attachToRoot false takes the layout params from rowsLayout without adding the row,
            // and the row is added at the end of the loop.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_interest, rowsLayout, false);
            ((TextView) row.findViewById(R.id.date)).setText(rank == null ? "--" : rank.symbol);
            TextView value = row.findViewById(R.id.value);
            TradeUtils.setTextByPnlColorWithFunc(value, rank == null ? null : rank.earnings, BigDecimalUtility::withSignAndSplit);
            // The position is captured per row so that the click reports its place in the list.
            final int index = i;
            row.setOnClickListener(v -> {
                // The listener is read at click time, and a null rank is passed on as null.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, rank, index);
                }
            });
            rowsLayout.addView(row);
        }
    }
}
