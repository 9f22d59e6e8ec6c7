/*
 * Shows several US market rankings as one flat ListView. load asks for every list at once,
 * ROWS_PER_LIST rows each, flattens them in key order into rows, and gives rows to
 * MarketCustomAdapter. Item clicks index into the same rows list, so a position matches an item
 * only because both are refilled together in onNext. open then branches on the item's Type: 0
 * opens StockRankingActivity for a plate, and any other value sends the stock detail scheme.
 */
package com.evtedex.market.fragment.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.StockRanking;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.market.R;
import com.evtedex.market.activity.ranking.StockRankingActivity;
import com.evtedex.market.adapter.MarketCustomAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The US market page: hot plates, leading plates, gainers and losers, a few rows each under a
 * header that opens the whole list. A plate row opens its stocks, a stock row its detail.
 */
public class USDMarketFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request parameters passed as strings to getAllMarketList; ROWS_PER_LIST limits each list's
     * length.
     */
    private static final String STOCK_TYPE_US = "2";
    private static final String ROWS_PER_LIST = "5";
    private static final String REQ_TYPE_US = "1";

    private SwipeRefreshLayout refreshLayout;
    private MarketCustomAdapter adapter;
    /**
     * Backs both the adapter and the click listener; a ListView position is an index into it.
     */
    private final List<GeneralStockModel> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usd_market, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.pull_layout);
        ListView listView = view.findViewById(R.id.listview);
        adapter = new MarketCustomAdapter((BaseActivity) requireActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // Positions at or beyond rows.size() are ignored, so such a tap cannot index past the
            // list.
            if (position < rows.size()) {
                open(rows.get(position));
            }
        });
        refreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(refreshLayout);
        refreshLayout.setRefreshing(true);
        load();
    }

    private void open(GeneralStockModel item) {
        // Type 0 marks a plate: the tap opens the ranking of its stocks, with the plate's symbol
        // and name as extras.
        if (item.Type == 0) {
            Intent intent = new Intent(getActivity(), StockRankingActivity.class);
            intent.putExtra("symbol", item.Symbol);
            intent.putExtra("plate_name", item.Name);
            startActivity(intent);
            return;
        }
        // Any other row becomes a CapitalSymbol with the item's Type and its StockType as a
        // string, sent under "i1" to the stock detail scheme.
        CapitalSymbol symbol = new CapitalSymbol(item.Symbol, item.Name, String.valueOf(item.StockType));
        symbol.Type = item.Type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", symbol);
        SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.MARTKET_STOCKDETAIL, bundle);
    }

    private void load() {
        mCompositeSubscription.add(mApiWrapper.getAllMarketList(STOCK_TYPE_US, 0, ROWS_PER_LIST, REQ_TYPE_US)
                .subscribeWith(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The lists come keyed by their number; they are shown in that order.
                        Map<Integer, StockRanking<GeneralStockModel>> lists = new TreeMap<>((Map<Integer, StockRanking<GeneralStockModel>>) o);
                        // The list is refilled in place, not replaced, because the click listener
                        // reads this same list. A null list or null Data is skipped, so lists 1
                        // and 3 with five rows each and a null list 2 give ten rows.
                        rows.clear();
                        for (StockRanking<GeneralStockModel> list : lists.values()) {
                            if (list != null && list.Data != null) {
                                rows.addAll(list.Data);
                            }
                        }
                        adapter.setData(rows);
                        // The spinner stops as soon as the data is shown, not only in onCompleted.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows from the last successful load stay shown.
                        refreshLayout.setRefreshing(false);
                        showError(ErrorUtils.checkErrorType(e, getActivity()));
                    }
                }));
    }

    @Override
    public void onRefresh() {
        load();
    }
}
