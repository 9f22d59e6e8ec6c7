/*
 * Shows a paged list of plates, ranked as leading or hot according to an int extra that also
 * serves as the title string id. onCreate reads the column titles from the intent, sets up the
 * title bar and the list, and requests a first page of 100 rows with the spinner showing.
 * Pull-to-refresh clears the list and reloads from 0. Reaching the list end asks for 20 more rows
 * starting after those already shown. Each response is appended to stockList, which the adapter
 * and the click handler share. Tapping a row opens StockRankingActivity with that plate's symbol
 * and name.
 */
package com.evtedex.market.activity.ranking;

import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.ActivityConstant;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.StockRanking;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.market.R;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.adapter.MarketCustomAdapter;
import com.evtedex.market.databinding.ActivityStockRankingBinding;
import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlateRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {

    ActivityStockRankingBinding binding;
    private MarketCustomAdapter adapter;
    private List stockList = new ArrayList();
    /**
     * pageStart and pageSize describe the last request made, and onLoadNext uses them to tell
     * whether that page came back full.
     */
    private int pageStart = 0;
    private int pageSize = 100;
    private int titleResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStockRankingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent() == null) {
            finish();
            return;
        }
        initIntentData();
        initTitleBar();
        initListView();
        loadPlates();
        binding.pullLayout.setRefreshing(true);
    }

    private void initIntentData() {
        binding.rankingName.setText(getIntent().getCharSequenceExtra("list_title1"));
        binding.rankingPrice.setText(getIntent().getCharSequenceExtra("list_title2"));
        binding.rankingUpdown.setText(getIntent().getCharSequenceExtra("list_title3"));
        // Defaults to 0 when the extra is missing. An id that matches neither constant in
        // loadPlates sends no request, and the spinner started in onCreate keeps running.
        titleResId = getIntent().getIntExtra("STOCK_SYMBOL_TITLE", 0);
    }

    private Subscriber createRankingSubscriber() {
        return new Subscriber() {
            @Override
            public void onNext(Object o) {
                onRankingReceived((StockRanking) o);
            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the footer is hidden and the spinner stopped. Rows already loaded stay
                // in the list.
                binding.listview.setState(LoadingFooter.State.Gone);
                binding.pullLayout.setRefreshing(false);
                showError(ErrorUtils.checkErrorType(e, mContext));
            }

            public void onRankingReceived(StockRanking ranking) {
                // Rows are appended, not replaced; onRefresh clears the list before reloading, so
                // a refresh does not duplicate rows.
                stockList.addAll(ranking.Data);
                adapter.setData(stockList);
                binding.pullLayout.setRefreshing(false);
                binding.listview.setState(LoadingFooter.State.Idle);
            }
        };
    }

    private void loadPlates() {
        // Both calls use the current pageStart and pageSize, and each gets a new subscriber held
        // in mCompositeSubscription.
        if (titleResId == ActivityConstant.RMB_LEADING_PLATE) {
            mCompositeSubscription.add(mApiWrapper.getStockLeadingPlate("2", pageStart, pageSize).subscribeWith(createRankingSubscriber()));
        } else if (titleResId == ActivityConstant.RMB_HOT_PLATE) {


            mCompositeSubscription.add(mApiWrapper.getStockHotPlate("2", pageStart, pageSize).subscribeWith(createRankingSubscriber()));
        }
    }

    private void initListView() {
        adapter = new MarketCustomAdapter(this);
        binding.pullLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(binding.pullLayout);
        adapter.setShowHeader(false);
        binding.listview.setAdapter(adapter);
        binding.listview.setLoadNextListener(this);
        binding.listview.setState(LoadingFooter.State.Gone);

        // throttleFirst drops further clicks within one second, so a fast double tap opens the
        // detail screen only once. The index is used directly as a position in stockList.
        RxAdapterView.itemClicks(binding.listview).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) {
                if (stockList != null && stockList.size() > 0) {
                    Intent intent = new Intent(PlateRankingActivity.this, StockRankingActivity.class);
                    intent.putExtra("symbol", ((GeneralStockModel) stockList.get(index)).Symbol);
                    intent.putExtra("plate_name", ((GeneralStockModel) stockList.get(index)).Name);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        stockList.clear();
        // The first page size is restored, so the end-of-list check in onLoadNext again compares
        // against 100 rows.
        pageStart = 0;
        pageSize = 100;
        loadPlates();
    }

    @Override
    public void onLoadNext() {
        // The list counts as ended when the last page came back shorter than asked.
        if (stockList.size() < pageStart + pageSize) {
            // Example: a full first page gives 100 rows, and 100 < 0 + 100 is false, so 20 more
            // are asked for at 100. If 15 arrive, 115 < 100 + 20, so the footer shows the end.
            binding.listview.setState(LoadingFooter.State.TheEnd);
            return;
        } else {
            // The next page of 20 starts after the rows already shown, so appending it adds no
            // row twice.
            pageStart = stockList.size();
            pageSize = 20;
            loadPlates();
            // Loading is set after the request starts; the subscriber sets it back to Idle on
            // success or Gone on error.
            binding.listview.setState(LoadingFooter.State.Loading);
        }
    }

    private void initTitleBar() {
        // An id of 0 means the extra was missing, and the title is left empty instead of looking
        // up a string.
        mTitleBar.setCenterTitleView(titleResId != 0 ? getString(titleResId) : "");
        if (SPUtility.getBoolean2SP("isWhiteStyle")){
            mTitleBar.setRightImageView(R.drawable.search_whitestyle);
        }else {
            mTitleBar.setRightImageView(R.drawable.search_icon);
        }
        this.mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTitleBar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchStockActivity.class);
                startActivity(intent);
            }
        });
    }
}
