/*
 * Shows a paged, pull-to-refresh list of dividend detail rows for one date within an optional time
 * range. start packs the range, its period type, the date and a subtitle into the intent, and
 * getData unpacks them in onCreate before any view is bound. initData fetches one page at the
 * current offset and adds it to the adapter; the first load, the swipe refresh and the list's
 * load-next callback all go through it. offset and requestId are the state these paths share and
 * advance.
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
import com.telbenex.useraccount.account.adapter.DividendDetailAdapter;
import com.telbenex.useraccount.account.model.InterestModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;

import java.util.ArrayList;

/**
 * 分红明细
 */
public class DividendDetailActivity extends BaseActivity implements OnLoadNextListener {
    private BBAEPageListView listView;
    private TextView emptyView;
    private TextView symbolView;
    private TimePeriods timePeriods;
    private String date;
    private String time;
    private int period = 1;
    private SwipeRefreshLayout refreshLayout;
    protected ArrayList<InterestModel> mInterestModels;
    protected DividendDetailAdapter dividendAdapter;
    private int offset = 0;
    private final int pageSize = 20;
    private int requestId = 0;

    public static void start(Context context, TimePeriods timePeriods, String date, String time) {

        Intent intent = new Intent(context, DividendDetailActivity.class);
        intent.putExtra("timePeriods", timePeriods);
        // The period extra is only written for a non-null range, so the reader's default of 1
        // applies otherwise.
        if (timePeriods != null) {
            intent.putExtra("period", timePeriods.type);
        }
        intent.putExtra("date", date);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dividend_detail);
        getData();
        initId();
        initView();
        // The spinner is shown by hand because setRefreshing does not call the refresh listener;
        // initData runs after initView so the list and adapter exist when the first page arrives.
        refreshLayout.setRefreshing(true);
        initData();
        initTitle();
        initListener();
    }

    private void getData() {
        if (getIntent() != null) {
            timePeriods = (TimePeriods) getIntent().getSerializableExtra("timePeriods");
            date = getIntent().getStringExtra("date");
            time = getIntent().getStringExtra("time");
            period = getIntent().getIntExtra("period", 1);
        }
    }


    private void initData() {
        String startDate = null;
        String endDate = null;
        // Without a range both dates stay null and are sent as null.
        if (timePeriods != null) {
            startDate = timePeriods.getRequestStartDate();
            endDate = timePeriods.getRequestEndDate();
        }

        // Each call requests pageSize rows starting at the current offset. Both refresh and
        // load-next go through here. Only the latest request's results are applied.
        final int request = ++requestId;
        mCompositeSubscription.add(AccountNetManager.getIns().getDividendDetail(date, offset, pageSize, period, startDate, endDate).subscribeWith(new Subscriber() {
            public void onDataLoaded(ArrayList payList) {
                if (request != requestId) {
                    return;
                }
                // offset is read when the response arrives; it is 0 only for the first load or
                // after a refresh reset it, so the old rows are cleared and the page replaces the
                // list instead of extending it.
                if (offset == 0) {
                    dividendAdapter.removeItems();
                }
                if (payList != null && payList.size() > 0) {
                    dividendAdapter.addItems(payList);
                    // A short page means no more rows: with pageSize 20, pages of 20 and then 7
                    // leave offset at 27 and the footer at TheEnd.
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

                // Visibility follows the adapter's total count, so an empty later page keeps
                // earlier rows shown, while an empty first page shows the no-data text.
                if (dividendAdapter.getCount() < 1) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
                if (request != requestId) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                if (request != requestId) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                showError(ErrorUtils.checkErrorType(e, DividendDetailActivity.this));
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to an ArrayList of rows and handed straight to
                // onDataLoaded.
                onDataLoaded((ArrayList) o);
            }
        }));
    }

    private void initId() {
        listView = (BBAEPageListView) findViewById(R.id.dividend_listview);
        emptyView = (TextView) findViewById(R.id.mypositions_no);
        symbolView = (TextView) findViewById(R.id.text_symbol);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.referesh);
        symbolView.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            // Resetting offset before initData makes the new request fetch the first page and,
            // when it arrives, clear the adapter.
            offset = 0;
            initData();

        });
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.dividend_detail_title));

        mTitleBar.setLeftTextViewOnClickListener(v -> {
            DividendDetailActivity.this.finish();
        });

        // The subtitle is the time string given to start, null if the caller passed none.
        mTitleBar.setBelowTitleText(time);
    }


    private void initView() {
        mInterestModels = new ArrayList<>();
        dividendAdapter = new DividendDetailAdapter(this);
        listView.setAdapter(dividendAdapter);
        listView.setLoadNextListener(this);
        listView.setState(LoadingFooter.State.Gone);
    }

    @Override
    public void onLoadNext() {
        initData();
    }
}
