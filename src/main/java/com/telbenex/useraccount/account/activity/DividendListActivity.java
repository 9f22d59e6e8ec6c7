/*
 * Shows a paged, pull-to-refresh list of dividend entries for a period and optional date range,
 * and opens the detail screen for a tapped entry. start writes the range, its type and the range's
 * getCurrentDateRange text into the intent, and getIntentData reads them back in onCreate.
 * initData requests one page at the current offset and adds it; the first load, swipe refresh and
 * load-next all go through it. offset and refreshGeneration are shared by these paths, and a
 * refresh bumps the generation so pages requested before it are dropped.
 */
package com.telbenex.useraccount.account.activity;

import a.bbae.weight.customlistview.BBAEPageListView;
import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.DividendAdapter;
import com.telbenex.useraccount.account.model.DivideModel;
import com.telbenex.useraccount.account.model.InterestModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;

import java.util.ArrayList;

/**
 * 分红列表
 */
public class DividendListActivity extends BaseActivity implements OnLoadNextListener {

    private BBAEPageListView listView;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private TimePeriods timePeriods;
    private int period = 1;
    private int offset = 0;
    /**
     * Only a pull-to-refresh increments this, so load-next requests share the generation of the
     * refresh before them and are all accepted.
     */
    private int refreshGeneration = 0;
    private int pageSize = 20;
    private String time;
    protected ArrayList<InterestModel> mInterestModels;
    protected DividendAdapter dividendAdapter;

    public static void start(Context context, TimePeriods timePeriods) {
        Intent intent = new Intent(context, DividendListActivity.class);
        intent.putExtra("timePeriods", timePeriods);
        if (timePeriods != null) {
            intent.putExtra("period", timePeriods.type);
            // time and period are only written when a range is given, so otherwise the subtitle is
            // null and period falls back to 1.
            intent.putExtra("time", timePeriods.getCurrentDateRange());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dividendlist);
        getIntentData();
        initId();
        initView();
        refreshLayout.setRefreshing(true);
        initData();
        initListener();
        initTitle();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            timePeriods = (TimePeriods) getIntent().getSerializableExtra("timePeriods");
            period = getIntent().getIntExtra("period", 1);
            time = getIntent().getStringExtra("time");
        }
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.dividend_list_title));
        mTitleBar.setLeftTextViewOnClickListener(v -> {
            DividendListActivity.this.finish();
        });
        mTitleBar.setBelowTitleText(time);
    }

    private void initData() {
        String startDate = null;
        String endDate = null;
        if (timePeriods != null) {
            startDate = timePeriods.getRequestStartDate();
            endDate = timePeriods.getRequestEndDate();
        }
        // The generation is captured when the request starts; a response whose generation no
        // longer matches was requested before a refresh and is discarded in onDataLoaded.
        final int generation = refreshGeneration;
        mCompositeSubscription.add(AccountNetManager.getIns().getDividendList(period, startDate, endDate, offset, pageSize)
                .subscribeWith(new Subscriber() {
                    public void onDataLoaded(ArrayList payList) {
                        if (generation != refreshGeneration) {
                            return;
                        }

                        // offset is read at arrival; 0 means the first load or a refresh reset, so
                        // the existing rows are removed before the page is added.
                        if (offset == 0) {
                            dividendAdapter.removeItems();
                        }
                        if (payList != null && payList.size() > 0) {
                            dividendAdapter.addItems(payList);

                            // Fewer than pageSize rows marks the last page: a page of 20 leaves
                            // the footer Idle and offset at 20, then a page of 5 sets TheEnd and
                            // offset 25.
                            if (payList.size() < pageSize) {
                                listView.setState(LoadingFooter.State.TheEnd);
                            } else {
                                listView.setState(LoadingFooter.State.Idle);
                            }
                            offset += payList.size();
                        } else {
                            listView.setState(LoadingFooter.State.TheEnd);

                        }
                        dividendAdapter.notifyDataSetChanged();

                        // The empty text appears only when the adapter holds no rows at all, not
                        // merely when this page was empty.
                        if (dividendAdapter.getCount() < 1) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }

                    }

                    // Unlike onDataLoaded, this and onError have no generation check, so any
                    // request that finishes hides the spinner.
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // The list keeps whatever rows it already had when a request fails.
                        showError(ErrorUtils.checkErrorType(e, DividendListActivity.this));
                    }

                    @Override
                    public void onNext(Object o) {
                        onDataLoaded((ArrayList) o);
                    }
                }));
    }

    private void initId() {
        listView = (BBAEPageListView) findViewById(R.id.dividend_listview);
        emptyView = (TextView) findViewById(R.id.mypositions_no);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mypositions_pullrefresh);
    }


    private void initView() {
        mInterestModels = new ArrayList<>();
        dividendAdapter = new DividendAdapter(this, false, false);
        listView.setAdapter(dividendAdapter);
        listView.setLoadNextListener(this);
        listView.setState(LoadingFooter.State.Gone);
    }

    private void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A null item is ignored. The entry's time becomes the detail screen's date, and this
            // screen's subtitle is passed on as its time.
            DivideModel item = dividendAdapter.getItem(position);
            if (item != null) {
                DividendDetailActivity.start(DividendListActivity.this, timePeriods, item.time, time);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // offset is reset and the generation bumped before requesting, so the fresh first
                // page replaces the list and replies still pending from earlier requests are
                // dropped.
                refreshLayout.setRefreshing(true);
                offset = 0;
                refreshGeneration++;
                initData();
            }
        });
    }

    @Override
    public void onLoadNext() {
        // Load-next keeps the current offset and generation, so the next page is appended to the
        // list.
        initData();
    }
}
