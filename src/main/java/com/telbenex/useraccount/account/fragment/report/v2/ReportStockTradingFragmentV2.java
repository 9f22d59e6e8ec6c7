/*
 * Shows a paged list of stock trades for the report, filtered by one of three trade-type tabs, and
 * swaps in a separate unpaged list when a chart point selects a market date. The primary list
 * loads through the inherited request/getRequest path, while the market list loads by instrument,
 * type and date in requestFilteredTrades; each list has its own adapter and disposable. A single
 * canRequest flag lets only one of the two loads run at a time. A tab change made while a market
 * is selected queues the primary reload in pendingRequest until the chart selection is cleared.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.ReportStockTradingAdapter;
import com.telbenex.useraccount.account.fragment.ReportStockTradingFragment;
import com.telbenex.useraccount.account.model.ReportStockTradingModel;
import com.telbenex.useraccount.account.model.StockReportDetailMarket;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.extensions.ObjectExt;
import com.evtedex.commonlib.utils.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportStockTradingFragmentV2 extends ReportStockTradingFragment implements ReportDetailFragment.IChartFilter<StockReportDetailMarket> {

    /**
     * Tabs in the order stock, option, all; filled in initId, which also maps them in filterTypes
     * to types 1, 2 and 0.
     */
    private final TextView[] filterTabs = new TextView[3];
    private final Map filterTypes = new HashMap<View, Integer>();
    /**
     * Trade type sent with both requests; -1 until the first tab click, so the initial click on
     * the all tab always counts as a change.
     */
    private int filterType = -1;
    /**
     * Chart selection; while non-null the list shows filterAdapter instead of the primary paged
     * adapter.
     */
    private StockReportDetailMarket selectedMarket;

    protected ReportStockTradingAdapter filterAdapter;
    View filterView;
    protected Disposable primaryDisposable;
    Disposable tradeListDisposable;

    /**
     * Primary reload deferred by a tab change made while a market is selected; run and cleared
     * when the chart selection is removed.
     */
    private Runnable pendingRequest;
    /**
     * Gate shared by request and requestFilteredTrades: each takes it before loading, and it is
     * given back in onRequestFinal or in the market load's doFinally.
     */
    private boolean canRequest = true;

    private ProgressBar loadingProgress;

    /**
     * Outlines the tab with a 1dp stroke and 2dp corners; the selected tab uses the link color for
     * border and text, the others the subtitle color.
     */
    private void styleFilterTab(TextView textView, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        int borderColorResourceId = selected ? R.color.selector_link : R.color.subTitleColor;

        int borderColor = ContextCompat.getColor(requireContext(), borderColorResourceId);

        shape.setStroke((int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), borderColor);
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        textView.setBackground(shape);
        textView.setTextColor(borderColor);

    }

    private boolean hasSelectedMarket() {
        return selectedMarket != null;
    }

    /**
     * Ignored while a load holds the gate. Restyles all three tabs, then stops if the tapped tab's
     * type equals the current one; otherwise resets paging to the first page and reloads.
     */
    private void onFilterTabClicked(View view) {
        if (!canRequest) {
            return;
        }

        if (ObjectExt.isNotInstanceOf(view, TextView.class)) {
            return;
        }

        for (final TextView textView : filterTabs) {
            styleFilterTab(textView, textView == view);
        }

        final Integer integer = (Integer) filterTypes.get(view);
        if (integer != null) {
            if (integer == filterType) {
                return;
            }
            filterType = integer;
        }
        skip = 0;

        // With a market selected the primary list is hidden, so its reload is queued and only the
        // market list is refreshed for the new type.
        if(hasSelectedMarket()) {
            pendingRequest = () -> {
                request();
                pendingRequest = null;
            };
            requestFilteredTrades();
        } else {
            request();
        }
    }

    /**
     * Takes the gate first, so a second call during a load is dropped.
     */
    private void requestFilteredTrades() {
        if(canRequest) {
            canRequest = false;
        } else {
            return;
        }

        if(hasSelectedMarket()) {
            Log.d("AssetReport", "requestFilterTradeList: ");
            // Cancel the previous market load so its results can't overwrite the new ones.
            if (tradeListDisposable != null && !tradeListDisposable.isDisposed()) {
                Log.d("AssetReport", "requestFilterTradeList: dispose");
                tradeListDisposable.dispose();
            }

            loadingProgress.setVisibility(View.VISIBLE);
            tradeListDisposable = AccountNetManager.getIns().stockReportTradeListByDate(
                    instrumentId, filterType, selectedMarket.requestDateString())
                    .doFinally(() -> {
                        adjustListViewOrEmpty(filterAdapter);
                        loadingProgress.setVisibility(View.INVISIBLE);
                        listView.idle();
                        canRequest = true;
                    })
                    .subscribe(
                            tradeList -> {
                                Log.d("AssetReport", "tradeList: " + tradeList.size());
                                // Replaces rather than appends, because this list is not paged.
                                filterAdapter.removeItems();
                                filterAdapter.addItems(tradeList);
                            },
                            exception -> {
                                // A failed load leaves the list empty rather than showing the
                                // previous market's trades.
                                filterAdapter.removeItems();
                            }
                    );

            mCompositeSubscription.add(tradeListDisposable);
        }
    }

    @Override
    protected void initId(View inflate) {
        super.initId(inflate);

        loadingProgress = (ProgressBar) inflate.findViewById(R.id.progress_loading);

        filterView = ((ViewStub) inflate.findViewById(R.id.stub_type_filter)).inflate();

        if (filterView == null) {
            return;
        }

        filterTabs[0] = filterView.findViewById(R.id.filter_stock);
        filterTabs[1] = (TextView) filterView.findViewById(R.id.filter_option);
        filterTabs[2] = (TextView) filterView.findViewById(R.id.filter_all);

        // Stock maps to 1, option to 2 and all to 0; these values are sent as the trade type.
        filterTypes.put(filterTabs[0], 1);
        filterTypes.put(filterTabs[1], 2);
        filterTypes.put(filterTabs[2], 0);

        ViewUtil.setOnClickListener(this::onFilterTabClicked, filterTabs);
        tx_symbol.setVisibility(View.VISIBLE);

        // Simulates a tap on the all tab; since filterType starts at -1, this sets type 0 and
        // starts the first load.
        onFilterTabClicked(filterTabs[2]);
    }

    @Override
    protected void initView() {
        super.initView();
        filterAdapter = new ReportStockTradingAdapter(requireContext(), symbolType);
        filterAdapter.showSymbol(true);
        primaryAdapter.showSymbol(true);
    }

    @Override
    public void onLoadNext() {
        // Paging applies only to the primary list; the market list loads in one request.
        if (hasSelectedMarket()) {
            return;
        }

        super.onLoadNext();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads whichever list is showing.
        if(hasSelectedMarket()) {
            requestFilteredTrades();
        } else {
            super.onRefresh();
        }
    }

    @Override
    protected void onRequestFinal() {
        super.onRequestFinal();

        // The primary list releases the gate here; the filtered request releases it in its own
        // doFinally. A filtered load skipped while the primary list held the gate runs now.
        canRequest = true;
        if (hasSelectedMarket() && getView() != null) {
            requestFilteredTrades();
        }
    }

    @Override
    protected void onResponse(List<ReportStockTradingModel> datas) {
        super.onResponse(datas);

        ViewUtil.gone(loadingProgress);
    }

    /**
     * Returns null without loading when another load holds the gate; otherwise cancels the
     * previous primary load and starts a new one through the parent.
     */
    @Override
    protected Disposable request() {
        if(canRequest) {
            canRequest = false;
        } else {
            return null;
        }

        if(primaryDisposable != null && !primaryDisposable.isDisposed()) {
            Log.d("AssetReport", "request: dispose");
            primaryDisposable.dispose();
        }

        // Only the first page (skip 0) of the visible primary list shows the spinner; later pages
        // don't.
        if(!hasSelectedMarket() && skip==0) {
            ViewUtil.visible(loadingProgress);
        }

        primaryDisposable = super.request();
        return primaryDisposable;
    }

    @Override
    protected boolean shouldRequestImmediately() {
        return false;
    }

    @Override
    protected Observable<List<ReportStockTradingModel>> getRequest() {
        // Fetches a page of 20 trades starting at offset skip for the current type, symbol, period
        // range and instrument.
        return AccountNetManager.getIns()
                .stockReportTradeList(period, filterType, symbol, timePeriods.getRequestStartDate(), timePeriods.getRequestEndDate(), instrumentId, skip, 20);
    }

    @Override
    public void onChartFilter(StockReportDetailMarket data) {
        // Stored even before the view is ready, so later loads already see the selection.
        selectedMarket = data;
        if (!isReady()) {
            return;
        }

        if (hasSelectedMarket()) {
            // Adapters are swapped only on the first selection; a later chart point just reloads
            // the market list. Paging is turned off because this list loads all at once.
            if (listView.getAdapter() != filterAdapter) {
                listView.setAdapter(filterAdapter);
                listView.setLoadNextEnabled(false);
            }

            requestFilteredTrades();
        } else {
            listView.setAdapter(primaryAdapter);
            listView.setLoadNextEnabled(true);
            adjustListViewOrEmpty(primaryAdapter);

            // Disposing fires the market load's doFinally, which reopens the gate before the
            // queued primary reload runs; in the other order the queued request would be refused.
            if (tradeListDisposable != null && !tradeListDisposable.isDisposed()) {
                tradeListDisposable.dispose();
            }
            if (pendingRequest != null) {
                pendingRequest.run();
            }
        }
    }
}
