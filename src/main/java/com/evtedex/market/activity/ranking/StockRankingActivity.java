/*
 * Loads a paged list of stocks into a pull-to-refresh list, either the members of a plate or a
 * gainers or losers ranking. request picks the endpoint from the intent extras. load fetches one
 * page at an offset and merges it into stockList, which both the adapter and the row click read.
 * onRefresh starts again from offset 0, and onLoadNext continues at the current list size only
 * while the last page came back full. lastPageFull is the state the two share.
 */
package com.evtedex.market.activity.ranking;

import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.StockRanking;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.market.R;
import com.evtedex.market.adapter.MarketCustomAdapter;
import com.evtedex.market.databinding.ActivityStockRankingBinding;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks of one plate ("symbol" = plate number, "plate_name") or of one ranking (the title
 * resource in "STOCK_SYMBOL_TITLE": gainers or losers), paged by 20. A row opens the stock detail.
 */
public class StockRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {

    /**
     * The stock type sent with every request, whichever endpoint is chosen.
     */
    private static final String STOCK_TYPE_US = "2";
    /**
     * The rows asked for per request; a page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private ActivityStockRankingBinding binding;
    private MarketCustomAdapter adapter;
    private final List<GeneralStockModel> stockList = new ArrayList<>();
    private String plateNo;
    private int titleResId;
    /**
     * True when the most recent page had PAGE_SIZE rows; it stays false until the first page
     * arrives, so onLoadNext requests nothing before that.
     */
    private boolean lastPageFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStockRankingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        plateNo = getIntent().getStringExtra("symbol");
        titleResId = getIntent().getIntExtra("STOCK_SYMBOL_TITLE", 0);
        binding.rankingName.setText(getIntent().getCharSequenceExtra("list_title1"));
        binding.rankingPrice.setText(getIntent().getCharSequenceExtra("list_title2"));
        binding.rankingUpdown.setText(getIntent().getCharSequenceExtra("list_title3"));

        // A plate number takes priority over the title resource. With neither, the title is empty
        // and request falls through to the increase list.
        String title = plateNo != null ? getIntent().getStringExtra("plate_name")
                : titleResId != 0 ? getString(titleResId) : "";
        mTitleBar.setCenterTitleView(title);
        mTitleBar.setLeftViewOnClickListener(v -> finish());

        adapter = new MarketCustomAdapter(this);
        adapter.setShowHeader(false);
        binding.listview.setAdapter(adapter);
        binding.listview.setLoadNextListener(this);
        binding.listview.setState(LoadingFooter.State.Gone);
        binding.listview.setOnItemClickListener((parent, view, position, id) -> {
            // Positions past the data, such as the footer row, open nothing.
            if (position < stockList.size()) {
                openDetail(stockList.get(position));
            }
        });
        binding.pullLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(binding.pullLayout);
        binding.pullLayout.setRefreshing(true);
        load(0);
    }

    private void openDetail(GeneralStockModel stock) {
        // StockType is converted to a string for the constructor, and Type is set afterwards so
        // the detail screen receives it too.
        CapitalSymbol symbol = new CapitalSymbol(stock.Symbol, stock.Name, String.valueOf(stock.StockType));
        symbol.Type = stock.Type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", symbol);
        SchemeDispatcher.sendScheme(this, SchemeDispatcher.MARTKET_STOCKDETAIL, bundle);
    }

    private Observable<StockRanking<GeneralStockModel>> request(int skip) {
        if (plateNo != null) {
            return mApiWrapper.getStockPlateSymbol(STOCK_TYPE_US, skip, PAGE_SIZE, plateNo);
        }
        // Any of these three loser titles selects the drop list; every other title, including 0,
        // selects the increase list.
        if (titleResId == R.string.us_down_list || titleResId == R.string.RMB_DROPING_RANKING
                || titleResId == R.string.down_list) {
            return mApiWrapper.getDropList(STOCK_TYPE_US, skip, PAGE_SIZE);
        }
        return mApiWrapper.getIncreaseList(STOCK_TYPE_US, skip, PAGE_SIZE);
    }

    private void load(int skip) {
        mCompositeSubscription.add(request(skip).subscribeWith(new Subscriber() {
            @Override
            public void onNext(Object o) {
                StockRanking<GeneralStockModel> ranking = (StockRanking<GeneralStockModel>) o;
                // Offset 0 means a first load or a refresh, so the old rows are dropped before the
                // new page; later pages append.
                if (skip == 0) {
                    stockList.clear();
                }
                // A null Data counts as an empty page, which also makes lastPageFull false and
                // shows the end footer.
                List<GeneralStockModel> rows = ranking.Data == null ? new ArrayList<>() : ranking.Data;
                stockList.addAll(rows);
                // For example, 20 rows gives true and the next scroll asks for skip 20, while 7
                // rows gives false.
                lastPageFull = rows.size() >= PAGE_SIZE;
                adapter.setData(stockList);
                binding.pullLayout.setRefreshing(false);
                binding.listview.setState(lastPageFull ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
            }

            @Override
            public void onCompleted() {
                binding.pullLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                binding.pullLayout.setRefreshing(false);
                // On failure the footer is hidden and lastPageFull keeps its earlier value, so a
                // later scroll can try the same offset again.
                binding.listview.setState(LoadingFooter.State.Gone);
                showError(ErrorUtils.checkErrorType(e, mContext));
            }
        }));
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadNext() {
        // After a short page, scrolling only shows the end footer and sends no request.
        if (!lastPageFull) {
            binding.listview.setState(LoadingFooter.State.TheEnd);
            return;
        }
        binding.listview.setState(LoadingFooter.State.Loading);
        // The current row count is the next offset; after two full pages it is 40.
        load(stockList.size());
    }
}
