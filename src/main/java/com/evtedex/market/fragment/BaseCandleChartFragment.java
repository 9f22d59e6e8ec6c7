/*
 * Fetches candle bars for the page's symbol and period and passes them to a subclass to draw.
 * refreshCandleChart gets its request from requestCandles, which switches on day. On success it
 * forwards the bars to showCandles, and on failure to onCandlesFailed. Subclasses supply the
 * drawing and may override the failure hook.
 */
package com.evtedex.market.fragment;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.ResponseInfo;
import com.evtedex.commonlib.model.TimeTrendInfo;
import com.evtedex.market.view.ChartSwitcher;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A candle chart page: loads the day (day_type 1), week (2) or month (3) bars of its symbol and
 * hands them to showCandles.
 */
public abstract class BaseCandleChartFragment extends BaseChartFragment {

    public static final int PERIOD_DAY = 1;
    public static final int PERIOD_WEEK = 2;
    public static final int PERIOD_MONTH = 3;

    /**
     * The indicator choice of a chart that offers indicators; null for one that does not.
     */
    protected ChartSwitcher chartSwitcher;

    public ChartSwitcher getChartSwitcher() {
        return chartSwitcher;
    }

    protected Observable<ResponseInfo> requestCandles() {
        String symbol = capitalSymbol == null ? null : capitalSymbol.Symbol;
        String stockType = capitalSymbol == null ? null : capitalSymbol.StockType;
        String exchange = capitalSymbol == null ? null : capitalSymbol.ExchangeCode;
        // The current year, read from the device calendar, is sent with the request for every
        // period.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        switch (day) {
            case PERIOD_WEEK:
                return ApiWrapper.getInstance().getWeekKLine(symbol, stockType, exchange, year);
            case PERIOD_MONTH:
                return ApiWrapper.getInstance().getMonthKLine(symbol, stockType, exchange, year);
            case PERIOD_DAY:
            // Any other day value falls back to the daily request, including 0, which day holds
            // when the page had no arguments.
            default:
                return ApiWrapper.getInstance().getDailyKLine(symbol, stockType, exchange, year);
        }
    }

    public void refreshCandleChart() {
        // Without a symbol no request is made and neither callback runs.
        if (capitalSymbol == null) {
            return;
        }
        mCompositeSubscription.add(requestCandles().subscribeWith(new Subscriber<ResponseInfo>() {
            @Override
            public void onNext(ResponseInfo info) {
                // A response without bars becomes an empty list, so showCandles never receives
                // null.
                showCandles(info.Bars == null ? new ArrayList<>() : info.Bars);
            }

            @Override
            public void onError(Throwable e) {
                onCandlesFailed(e);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    protected abstract void showCandles(List<TimeTrendInfo> bars);

    /**
     * Does nothing by default; subclasses override it to clear their loading state.
     */
    protected void onCandlesFailed(Throwable e) {
    }
}
