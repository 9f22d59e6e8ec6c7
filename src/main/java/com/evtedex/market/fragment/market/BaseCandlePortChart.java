/*
 * Puts the candle bars loaded by BaseCandleChartFragment into a CandleChartView, with a spinner
 * and an empty label. onViewCreated sets the colours and a touch handler, shows the spinner and
 * starts the load. showCandles and onCandlesFailed hide the spinner and show the empty label only
 * when the chart holds no bars.
 */
package com.evtedex.market.fragment.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.model.TimeTrendInfo;
import com.evtedex.market.R;
import com.evtedex.market.fragment.BaseCandleChartFragment;
import com.evtedex.market.view.CandleChartView;

import java.util.List;

/**
 * The portrait candle chart of the stock, ETF and option detail screens.
 */
public class BaseCandlePortChart extends BaseCandleChartFragment {

    private CandleChartView chartView;
    private ProgressBar loadingBar;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_candle_chart_port, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartView = view.findViewById(R.id.candle_chart);
        loadingBar = view.findViewById(R.id.candle_loading);
        emptyView = view.findViewById(R.id.candle_empty);
        chartView.setColors(upColor, downColor);
        // The listener consumes every touch. The parents are locked on down and move, and released
        // on any other action, such as up or cancel.
        chartView.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            lockParents(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
            return true;
        });
        loadingBar.setVisibility(View.VISIBLE);
        refreshCandleChart();
    }

    @Override
    protected void showCandles(List<TimeTrendInfo> bars) {
        loadingBar.setVisibility(View.GONE);
        chartView.setBars(bars);
        // The empty label follows the chart's bar count after setBars, not the size of the list
        // passed in.
        emptyView.setVisibility(chartView.getBarCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCandlesFailed(Throwable e) {
        loadingBar.setVisibility(View.GONE);
        // A failed reload leaves earlier bars on screen; the empty label shows only if no bars
        // were drawn.
        emptyView.setVisibility(chartView.getBarCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
