/*
 * Shows a portrait price chart (a line chart over a bar chart) for one symbol, with a trade
 * history panel when getDays() is 1. onActivityCreated binds the views, hands them to the base
 * class, requests data and wires touch handling; the response subscriber stores the data and draws
 * it through setTimeData. A long press starts a crosshair that follows the finger, while taps and
 * clicks open a landscape screen through a soft-referenced StartActivity callback. Lifecycle and
 * visibility hooks redraw stored data once and start or stop the trade history services, and
 * updateLastPrice patches the final bar when a fresh quote arrives shortly after it.
 */
package com.evtedex.market.fragment.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.ResponseInfo;
import com.evtedex.commonlib.model.TimeTrendInfo;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.market.R;
import com.evtedex.market.fragment.BaseTimeChartFragment;
import com.evtedex.market.interfaces.StartActivityInterface;
import com.evtedex.market.utils.ChartViewUtils;
import com.evtedex.market.view.ChartDateLay;
import com.evtedex.market.view.ChartPercentRightLay;
import com.evtedex.market.view.ChartPriceLeftLay;
import com.evtedex.market.view.ChartTimeLay;
import com.evtedex.market.view.DrawOneDot;
import com.evtedex.market.view.MyRelativeLayout;
import com.evtedex.market.view.market.TradeHistoryView;
import com.github.mikephil.chartings.charts.BarChart;
import com.github.mikephil.chartings.charts.LineChart;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BaseTimePortChart extends BaseTimeChartFragment implements StartActivityInterface {
    private LineChart lineChart;
    private BarChart barChart;
    private MyRelativeLayout chartContainer;
    private ProgressBar loadingBar;
    private LinearLayout landClickLayout;
    private ChartTimeLay timeLay;
    private ChartDateLay dateLay;
    private ChartPriceLeftLay priceLay;
    private ChartPercentRightLay percentLay;
    private DrawOneDot dotView;
    private TradeHistoryView tradeHistory;
    private View rootView;
    /**
     * Null until setStartActivityInterface is called; startLandActivity does nothing while it is
     * null or its referent has been cleared.
     */
    private SoftReference<StartActivity> startActivityRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater ,container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_time_chart_port, container, false);
        Logger.i("Time_"+ day +"_"+capitalSymbol.Symbol+"_CreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initId must run first because initData, initTradetime and initlistener all read the
        // views it looks up.
        initId();
        initData();
        initHandler();
        initTradetime(timeLay,dateLay);

        ChartViewUtils.initLineChartPort(lineChart);
        ChartViewUtils.initCustomChart(barChart,0,0);

        initlistener();
        updateTradeView();
    }

    private void initId() {
        landClickLayout = (LinearLayout) rootView.findViewById(R.id.linear);
        lineChart =  (LineChart) rootView.findViewById(R.id.linechart);
        barChart =  (BarChart) rootView.findViewById(R.id.bar_chart);
        lineChart =  (LineChart) rootView.findViewById(R.id.linechart);
        loadingBar =  (ProgressBar) rootView.findViewById(R.id.loading_progress);
        // The trade history view is bound only for the one-day chart, so for other spans
        // tradeHistory stays null and every later use checks for that.
        if(getDays()==1){
            tradeHistory =  (TradeHistoryView) rootView.findViewById(R.id.ll_positions_layout);
            tradeHistory.setCompositeSubscription(mCompositeSubscription,capitalSymbol,false,true);
            tradeHistory.setInterface(this);
        }
        timeLay =  (ChartTimeLay) rootView.findViewById(R.id.ll_times);
        dateLay = (ChartDateLay) rootView.findViewById(R.id.ll_dates);
        priceLay = (ChartPriceLeftLay) rootView.findViewById(R.id.price_lay);
        percentLay = (ChartPercentRightLay) rootView.findViewById(R.id.right_lay);
        dotView = (DrawOneDot) rootView.findViewById(R.id.dotLayout);
        chartContainer = (MyRelativeLayout) rootView.findViewById(R.id.time_chart_view);
    }
    /**
     * 点击回调
     */
    @Override
    public void StartActivityListener() {
        startLandActivity();
    }

    private void initData() {
        // The views are copied into base-class fields before refreshTimeChart runs, so base-class
        // loading and drawing code can reach them when the response arrives.
        priceLeftLay = priceLay;
        percentRightLay = percentLay;
        chartDateLay = dateLay;
        chartTimeLay = timeLay;
        progressBar = loadingBar;
        chartContainer.setPositionColor(upColor,downColor,helpColor);
        refreshTimeChart();
    }

    private void initHandler() {

    }

    /**
     * 初始化事件
     */
    public void initlistener() {
        if(tradeHistory!=null){
            tradeHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLandActivity();
                }

            });

        }
        landClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLandActivity();
            }

        });

        lineChart.setOnTouchListener(touchListener);
        barChart.setOnTouchListener(touchListener);

        // This detector is fed from touchListener; a long press sets islong, which lets later
        // ACTION_MOVE events keep dragging the crosshair.
        mGestureDetector = new GestureDetector(mContext,new GestureDetector.SimpleOnGestureListener(){

            @Override
            public void onLongPress(MotionEvent e) {
                islong = true;
                dragChartTo(e);
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap before the container reports isInitOver opens the landscape screen; after
                // that, a tap clears the crosshair and restores the parent instead.
                if(chartContainer != null && !chartContainer.isInitOver()){
                    startLandActivity();
                }else{
                    disableDragView();
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the gesture detector first so that long-press and tap detection
            // see the full stream.
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    if (islong) {
                        hasMove = true;
                        dragChartTo(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Only a drag that actually moved is cleared on release; a long press lifted
                    // without moving keeps its crosshair until a later tap clears it.
                    if(hasMove && chartContainer!=null && chartContainer.isInitOver()){
                        hasMove = false;
                        disableDragView();
                    }
                    break;
            }
            // Before the container reports isInitOver, false is returned, so touches are not
            // consumed by this listener.
            return chartContainer != null && chartContainer.isInitOver();
        }
    };

    private void dragChartTo(MotionEvent event) {
        // Turns the parent off through setParentEnable(false) and enables chart dragging while the
        // crosshair follows the finger.
        setParentEnable(false);
        lineChart.setDragEnabled(true);
        // Clamps x to the container width: a touch at x 800 on a 720-wide container is looked up
        // at 720; a negative x is passed through unchanged.
        float x = event.getX() > chartContainer.getWidth() ? chartContainer.getWidth(): event.getX();
        refreshPonsition(ChartViewUtils.getEntry(lineChart,x, event.getY()),lineChart,chartContainer,0,0);
    }

    private void disableDragView() {
        // Reverses everything dragChartTo set up and clears the long-press flag, so moves no
        // longer drag until the next long press.
        islong = false;
        clearLine(chartContainer);
        setParentEnable(true);
        lineChart.setDragEnabled(false);
    }

    /**
     * 更新为新的trade文字信息
     */
    private void updateTradeView() {
        //5日开启grid
        if(getDays()==5){
            // Only the five-day chart draws vertical grid lines.
            lineChart.getXAxis().setDrawGridLines(true);
        }
        // The panel is touched only for one-day charts whose Type is not 1 and whose StockType is
        // "1"; it is shown and updated when user info exists, the status is open-finish or
        // open-freezing and isWireIn holds, otherwise it is hidden and its service stopped.
        if(getDays()==1 && capitalSymbol.Type!=1 && "1".equals(capitalSymbol.StockType) && tradeHistory!=null){
            if(AccountManager.getIns().getUserInfo()!=null && (AccountManager.getIns().getAccountStatus()==BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus()==BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) && AccountManager.getIns().isWireIn()){
                //已返回账户信息
                tradeHistory.setVisibility(View.VISIBLE);
                tradeHistory.setThreadIsUpdate(true);
            }else{
                tradeHistory.setVisibility(View.GONE);
                tradeHistory.stopService();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreChartData();
        if(getUserVisibleHint()){
            initUpdateThread();//分时需要刷新最新一条数据
            updateTradeView();
        }
        Logger.i("Time_"+ day +"_"+capitalSymbol.Symbol+"_Resume");
    }

    private void restoreChartData() {
        if(info!=null&&getUserVisibleHint()){
            // hasRestorData makes this draw happen once: the first visible call with stored info
            // draws, and later calls skip it.
            if(loadingBar!=null&&!hasRestorData){
                loadingBar.setVisibility(View.GONE);
                hasRestorData = true;
                setTimeData(lineChart,barChart,timeLay,dateLay,loadingBar,dotView);
                if(tradeHistory!=null){
                    tradeHistory.refereshTrade(capitalSymbol);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(tradeHistory!=null){
            // Pausing only cancels the service; onDestroy also cancels the handler and stops the
            // service.
            tradeHistory.cancleService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tradeHistory!=null){
            tradeHistory.cancleHandler();
            tradeHistory.cancleService();
            tradeHistory.stopService();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        restoreChartData();
        // loadingBar is null until onActivityCreated, so no request is made before the views
        // exist; once they do, becoming visible without data triggers a fetch.
        if (isVisibleToUser && info == null && loadingBar != null) {
            refreshTimeChart();
        }
    }

    public void refreshTimeChart(){
        updateTimeChart(getTimeSubscriber());
    }

    private Subscriber getTimeSubscriber() {
        return new Subscriber<ResponseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner is hidden and setInfoNullListen applies the chart's
                // no-data handling.
                loadingBar.setVisibility(View.GONE);
                setInfoNullListen(lineChart,chartContainer);
            }

            @Override
            public void onNext(ResponseInfo responseInfo)  {
                // A one-day response that arrives while hidden is dropped; if no earlier response
                // was stored, info stays null and setUserVisibleHint fetches again when the
                // fragment becomes visible.
                if (!getUserVisibleHint() && day == 1){
                    return;
                }
                setResponseInfo(responseInfo);
                loadingBar.setVisibility(View.GONE);
                setTimeData(lineChart,barChart,timeLay,dateLay,loadingBar,dotView);
                setInfoNullListen(lineChart,chartContainer);
            }
        };
    }

    /**
     * 竖屏到横屏
     */
    public void startLandActivity(){
        /**横屏**/
        if(getDays()==1){
            // Mode 0 is passed for the one-day chart and 1 otherwise, together with the current
            // info, which may still be null.
            if(startActivityRef!=null&&startActivityRef.get()!=null){
                startActivityRef.get().startLandActivity(0, info,0,capitalSymbol);
            }
        }else{
            if(startActivityRef!=null&&startActivityRef.get()!=null){
                startActivityRef.get().startLandActivity(1, info,0,capitalSymbol);
            }
        }
    }

    public void setStartActivityInterface(SoftReference<StartActivity> activityRef){
        this.startActivityRef = activityRef;
    }

    public void updateLastPrice(BigDecimal lastPrice, BigDecimal changePecent, String dateStr){
        try {
            // compareTo(...)==1 requires a price above zero; a zero or negative price, a missing
            // percent or date, or no stored info leaves the chart unchanged.
            if(lastPrice!=null&&changePecent!=null&&lastPrice.compareTo(BigDecimal.ZERO)==1&&!TextUtils.isEmpty(dateStr)&&info!=null){
                    if(info.Bars!=null&&info.Bars.size()>0){
                        TimeTrendInfo lastBar = info.Bars.get(info.Bars.size()-1);
                    // Only a quote that differs from the last bar's close is applied.
                    if(lastBar!=null&&lastBar.Close!=null&& lastBar.Close.compareTo(lastPrice)!=0){
                        Date now = DateUtils.parse_english(dateStr);
                        Date lastDate = DateUtils.parse_english(lastBar.EndDate+" "+lastBar.EndTime);
                        Calendar c = Calendar.getInstance();
                        c.setTime(lastDate);
                        // The quote must fall strictly inside a window after the last bar's end: 2
                        // minutes for one day, 20 otherwise. With a last bar ending at 10:30 on
                        // the one-day chart, a quote at 10:31 updates it, while one at 10:30 or at
                        // 10:32 and later does not.
                        if(getDays()==1){
                            c.add(Calendar.MINUTE,2);//比分时时间未到,需要拖后
                        }else{
                            c.add(Calendar.MINUTE,20);//比分时时间未到,需要拖后
                        }
                        Date afterDate = c.getTime();
                        if(now.after(lastDate)&&now.before(afterDate)){
                        lastBar.Close = lastPrice;
                        lastBar.PercentChangeFromPreviousClose = changePecent;
                        setTimeData(lineChart,barChart,timeLay,dateLay,loadingBar,dotView);
                        }

                    }
                    }

            }
        } catch (Exception e) {
            // Any failure, including a date that cannot be parsed, is printed and leaves the chart
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host to open the landscape chart; it receives the mode, the chart data,
     * an index and the symbol.
     */
    public interface StartActivity{
        void startLandActivity(int time, Serializable Object, int fullIndex, CapitalSymbol capitalSymbol);
    }
}
