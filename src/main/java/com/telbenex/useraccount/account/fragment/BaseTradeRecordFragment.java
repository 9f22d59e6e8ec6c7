/*
 * Shows one kind of trade record as a paged list, with subclasses choosing the kind through
 * getRecordType. loadRecords fetches PAGE_SIZE rows from AccountNetManager, using the number of
 * rows already held as the skip. A refresh, from a pull or from onResume while shown, starts again
 * at skip 0 and replaces the rows; reaching the list's end asks for the next page. The loading
 * flag allows one request at a time, and hasMore stops paging after a short page.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.TradeRecordModel;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the trade records: the orders of one kind, newest first, loaded 20 at a time as the
 * list reaches its end.
 */
public abstract class BaseTradeRecordFragment extends BaseRefreshFragment {
    /**
     * Both the page size requested and the hasMore threshold: a full page of 20 means more may
     * follow.
     */
    private static final int PAGE_SIZE = 20;

    private final List<TradeRecordModel> records = new ArrayList<>();
    private RecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * True from the start of a request until doFinally, so the many scroll callbacks near the end
     * do not start duplicate loads.
     */
    private boolean loading;
    /**
     * Starts true so the first load-more is allowed; after that it is set from each page's size.
     */
    private boolean hasMore = true;

    /**
     * 1 stock, 2 option, 3 portfolio.
     */
    protected abstract int getRecordType();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_trade_record_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_trade_records);
        refreshLayout = view.findViewById(R.id.refresh_trade_records);
        emptyView = view.findViewById(R.id.tv_trade_records_empty);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView v, int first, int visible, int total) {
                // E.g. first 10 plus visible 10 reaching total 20 asks for more; total > 0 keeps
                // an empty list from paging before its first load.
                if (total > 0 && first + visible >= total) {
                    loadRecords(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> loadRecords(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // While isHide is set, the reload is skipped.
        if (!isHide) {
            loadRecords(true);
        }
    }

    protected void loadRecords(boolean refresh) {
        // A refresh is refused only while loading; load-more is also refused once a short page has
        // arrived.
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        // E.g. holding 40 rows, load-more asks from 40.
        int skip = refresh ? 0 : records.size();
        mCompositeSubscription.add(AccountNetManager.getIns().getTradeRecords(getRecordType(), skip, PAGE_SIZE)
                .doFinally(() -> {
                    // doFinally runs on success, error or disposal, so the flag and spinner are
                    // cleared however the request ends.
                    loading = false;
                    refreshLayout.setRefreshing(false);
                })
                .subscribe(page -> {
                    if (refresh) {
                        // Cleared only when the page arrives, so the old rows stay on screen
                        // during a refresh.
                        records.clear();
                    }
                    records.addAll(page);
                    // E.g. 20 rows back means there may be more; 7 rows means this was the last
                    // page.
                    hasMore = page.size() >= PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ErrorUtils.showNotice(requireActivity(), e)));
    }

    /**
     * Reads the fragment's records list directly, so notifyDataSetChanged after changing records
     * is all it needs.
     */
    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public TradeRecordModel getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_record, parent, false);
            }
            // The last column shows the order status, and any side other than "SELL" shows the buy
            // label.
            TradeRecordModel item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_record_symbol)).setText(item.symbol);
            ((TextView) convertView.findViewById(R.id.tv_record_side)).setText(
                    getString("SELL".equals(item.side) ? R.string.account_record_sell : R.string.account_record_buy));
            ((TextView) convertView.findViewById(R.id.tv_record_detail)).setText(
                    BigDecimalUtility.toSplitString(item.quantity) + " @ " + BigDecimalUtility.toSplitString(item.price));
            ((TextView) convertView.findViewById(R.id.tv_record_status)).setText(item.status);
            ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(item.time);
            return convertView;
        }
    }
}
