/*
 * Feeds a list of short-interest rows and keeps the horizontally scrolling columns of every row at
 * one shared offset. When the user scrolls any row, that row's scroll listener stores the new x in
 * offsetX and pushes it to every row holder created so far. It then hands the same x to the header
 * through HeaderScrollViewListener, and rows bound later pick up offsetX after they are laid out.
 * The syncing flag stops the scrollTo calls made during a sync from re-entering the same listener.
 * removeItems and addItems only change the list, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.InterestDetailShortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Short-interest rows. The columns after the symbol scroll sideways together: scrolling one row
 * moves every row and the header to the same offset.
 */
public class InterestShortAdapter extends BaseAdapter {

    /**
     * Implemented by whoever owns the header row, so the header can follow the rows; the only
     * caller passes y as 0.
     */
    public interface HeaderScrollViewListener {
        void scrollTo(int x, int y);
    }

    private final Context context;
    private final List<InterestDetailShortModel.Item> items = new ArrayList<>();
    /**
     * Every holder inflated by getView, kept so syncItemsOffsetX can reach all live rows,
     * including recycled ones; it grows only when a new row view is inflated.
     */
    private final List<ViewHolder> holders = new ArrayList<>();
    /**
     * Last shared horizontal offset in pixels, returned by getOffsetX and applied to each row as
     * it is bound.
     */
    private int offsetX;
    /**
     * True only while syncItemsOffsetX is moving holders, so the scroll listeners those moves fire
     * return at once instead of starting another sync.
     */
    private boolean syncing;
    private SwipeRefreshLayout refreshLayout;
    private HeaderScrollViewListener headerScrollViewListener;

    public InterestShortAdapter(Context context) {
        this.context = context;
    }

    public void removeItems() {
        items.clear();
    }

    public void addItems(List<InterestDetailShortModel.Item> newItems) {
        items.addAll(newItems);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setHeaderScrollViewListener(HeaderScrollViewListener listener) {
        this.headerScrollViewListener = listener;
    }

    /**
     * Moves every row's columns to x.
     */
    public void syncItemsOffsetX(int x) {
        offsetX = x;
        // Set before the loop because each scrollTo calls that row's OnScrollChangeListener
        // synchronously, which would otherwise call back into this method and the header.
        syncing = true;
        for (ViewHolder holder : holders) {
            // Rows already at x are skipped; e.g. the row the user dragged to 120 stays put while
            // the others move to 120.
            if (holder.scrollContainer.getScrollX() != x) {
                holder.scrollContainer.scrollTo(x, 0);
            }
        }
        syncing = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InterestDetailShortModel.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interest_short, parent, false);
            holder = ViewHolder.bindView(convertView);
            convertView.setTag(holder);
            holders.add(holder);
            // Registered once per inflated row, so a drag on any row becomes the offset for all
            // rows and the header.
            holder.scrollContainer.setOnScrollChangeListener((v, scrollX, scrollY, oldX, oldY) -> {
                if (syncing) {
                    return;
                }
                // Disables pull-to-refresh so a sideways drag is not also read as a pull; this
                // class never turns it back on.
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(false);
                }
                syncItemsOffsetX(scrollX);
                if (headerScrollViewListener != null) {
                    headerScrollViewListener.scrollTo(scrollX, 0);
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InterestDetailShortModel.Item item = getItem(position);
        holder.time.setText(item.time);
        holder.symbol.setText(item.symbol);
        holder.shares.setText(BigDecimalUtility.toSplitString(item.shares));
        holder.collateral.setText(BBEnvHelper.decimalFormatter(item.collateral).split().getResult());
        holder.rate.setText(BBEnvHelper.decimalFormatter(item.rate).percent().getResult());
        holder.interest.setText(BBEnvHelper.decimalFormatter(item.interest).split().getResult());
        // Deferred with post so it runs after the row is attached and measured; every bound row,
        // whether new or recycled from another position, ends up at the shared offset.
        holder.scrollContainer.post(() -> holder.scrollContainer.scrollTo(offsetX, 0));
        return convertView;
    }

    /**
     * The columns of a row, and of the header, which has the same ids.
     */
    public static class ViewHolder {
        public TextView time;
        public TextView symbol;
        public TextView shares;
        public TextView collateral;
        public TextView rate;
        public TextView interest;
        public HorizontalScrollView scrollContainer;

        /**
         * Reads the views by id; any id missing from the given layout leaves that field null.
         */
        public static ViewHolder bindView(View view) {
            ViewHolder holder = new ViewHolder();
            holder.time = view.findViewById(R.id.tv_interest_short_time);
            holder.symbol = view.findViewById(R.id.tv_interest_short_symbol);
            holder.shares = view.findViewById(R.id.tv_interest_short_shares);
            holder.collateral = view.findViewById(R.id.tv_interest_short_collateral);
            holder.rate = view.findViewById(R.id.tv_interest_short_rate);
            holder.interest = view.findViewById(R.id.tv_interest_short_interest);
            holder.scrollContainer = view.findViewById(R.id.scroll_interest_short_columns);
            return holder;
        }
    }
}
