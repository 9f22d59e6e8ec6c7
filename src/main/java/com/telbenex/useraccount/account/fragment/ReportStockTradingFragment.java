/*
 * Pages through one symbol's trades for a report period. request builds the call from getRequest,
 * onResponse appends the results and moves skip forward, and onRequestFinal stops the refresh
 * spinner. skip is both the offset sent to the server and the count received so far; it is zero
 * only before the first page, which tells onResponse when to clear. Pull-to-refresh disposes the
 * pending request and restarts from 0, and the list footer asks for the next page through
 * onLoadNext. Subclasses can change the request, defer the first load or adjust the view setup
 * through the protected methods.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.ReportStockTradingAdapter;
import com.telbenex.useraccount.account.model.ReportStockTradingModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.util.List;

import a.bbae.weight.customlistview.BBAEPageListView;
import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The trades of one symbol over a report period, 20 a page. Arguments: see buildArgs.
 */
public class ReportStockTradingFragment extends BaseRefreshFragment
        implements OnLoadNextListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with each request; a page with fewer rows marks the end.
     */
    protected static final int PAGE_SIZE = 20;

    protected String symbol;
    protected String instrumentId;
    protected int symbolType;
    protected int period;
    /**
     * Offset for the next request, advanced by each page's size and reset to 0 by onRefresh.
     */
    protected int skip;
    protected TimePeriods timePeriods;
    protected BBAEPageListView listView;
    protected ReportStockTradingAdapter primaryAdapter;
    protected TextView tx_symbol;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * The latest request, kept so onRefresh can dispose it.
     */
    private Disposable pending;

    /**
     * The keys here must match the ones read in onViewCreated; TimePeriods is stored as a
     * Serializable.
     */
    public static Bundle buildArgs(String symbol, int symbolType, String instrumentId, TimePeriods timePeriods) {
        Bundle args = new Bundle();
        args.putString("symbol", symbol);
        args.putInt("symbolType", symbolType);
        args.putString("instrumentId", instrumentId);
        args.putSerializable("timePeriods", timePeriods);
        return args;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_report_stock_trading, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read first so initView and the first request see them.
        Bundle args = getArguments();
        if (args != null) {
            symbol = args.getString("symbol");
            symbolType = args.getInt("symbolType", 1);
            instrumentId = args.getString("instrumentId");
            timePeriods = (TimePeriods) args.getSerializable("timePeriods");
            // Without a time period the request uses period 1 and null dates.
            period = timePeriods == null ? 1 : timePeriods.type;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initId, which uses the refreshLayout and tx_symbol that
        // initView looks up.
        initView();
        initId(view);
        if (shouldRequestImmediately()) {
            pending = request();
        }
    }

    protected void initId(View inflate) {
        refreshLayout.setOnRefreshListener(this);
        tx_symbol.setText(symbol);
    }

    protected void initView() {
        listView = contentView.findViewById(R.id.list_report_trades);
        refreshLayout = contentView.findViewById(R.id.refresh_report_trades);
        emptyView = contentView.findViewById(R.id.tv_report_trades_empty);
        tx_symbol = contentView.findViewById(R.id.tx_symbol);
        primaryAdapter = new ReportStockTradingAdapter(requireContext(), symbolType);
        listView.setAdapter(primaryAdapter);
        listView.setLoadNextListener(this);
    }

    protected boolean shouldRequestImmediately() {
        return true;
    }

    protected Observable<List<ReportStockTradingModel>> getRequest() {
        return AccountNetManager.getIns().stockReportTradeList(period, 0, symbol,
                timePeriods == null ? null : timePeriods.getRequestStartDate(),
                timePeriods == null ? null : timePeriods.getRequestEndDate(), instrumentId, skip, PAGE_SIZE);
    }

    protected Disposable request() {
        Disposable disposable = getRequest()
                .doFinally(this::onRequestFinal)
                .subscribe(this::onResponse, e -> ErrorUtils.showNotice(requireActivity(), e));
        // Added to mCompositeSubscription and also returned, so both the base fragment's
        // subscription and onRefresh can end it.
        mCompositeSubscription.add(disposable);
        return disposable;
    }

    protected void onResponse(List<ReportStockTradingModel> datas) {
        // skip is 0 only for the first page of a load, so a refresh replaces the rows and a next
        // page appends to them.
        if (skip == 0) {
            primaryAdapter.removeItems();
        }
        primaryAdapter.addItems(datas);
        skip += datas.size();
        // E.g. 20 rows leaves the footer Idle for another page; 13 rows sets TheEnd.
        listView.setState(datas.size() < PAGE_SIZE ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
        adjustListViewOrEmpty(primaryAdapter);
    }

    protected void onRequestFinal() {
        refreshLayout.setRefreshing(false);
    }

    protected void adjustListViewOrEmpty(ReportStockTradingAdapter adapter) {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadNext() {
        pending = request();
    }

    @Override
    public void onRefresh() {
        // Disposing runs doFinally, whose onRequestFinal turns the spinner off, so it is turned
        // back on for the new request.
        if (pending != null) {
            pending.dispose();
            refreshLayout.setRefreshing(true);
        }
        // Reset before the request so getRequest sends offset 0 and onResponse clears the old
        // rows.
        skip = 0;
        pending = request();
    }
}
