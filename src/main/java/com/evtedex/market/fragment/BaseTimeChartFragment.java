/*
 * Loads minute bars for the chart's symbol and turns them into the price line, average line,
 * volume bars and axis labels of a time-share chart. A subclass's refreshTimeChart calls
 * updateTimeChart with its own subscriber, stores the result with setResponseInfo and then calls
 * setTimeData, which reads the shared info field. refreshPonsition and clearLine drive the
 * long-press cross over the same bars. initUpdateThread has the update service post a message
 * every minute, using the handler built in onCreate. The handler turns each message into another
 * refreshTimeChart while refresh is allowed and the page is attached.
 */
package com.evtedex.market.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.ResponseInfo;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.TimeTrendInfo;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.market.R;
import com.evtedex.market.view.ChartDateLay;
import com.evtedex.market.view.ChartPercentRightLay;
import com.evtedex.market.view.ChartPriceLeftLay;
import com.evtedex.market.view.ChartTimeLay;
import com.evtedex.market.view.DrawOneDot;
import com.evtedex.market.view.MyRelativeLayout;
import com.github.mikephil.chartings.charts.BarChart;
import com.github.mikephil.chartings.charts.LineChart;
import com.github.mikephil.chartings.data.BarData;
import com.github.mikephil.chartings.data.BarDataSet;
import com.github.mikephil.chartings.data.BarEntry;
import com.github.mikephil.chartings.data.Entry;
import com.github.mikephil.chartings.data.LineData;
import com.github.mikephil.chartings.data.LineDataSet;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A time-share chart page: loads the minute bars of its symbol over getDays() days (an option
 * contract's from the option route), draws the price line, the average line and the volume bars on
 * a range centred on the previous close, and reloads them every minute while the page shows.
 */
public abstract class BaseTimeChartFragment extends BaseChartFragment {

    /**
     * Message id that links the update service's ticks to the handler built in onCreate.
     */
    private static final int MSG_REFRESH_TIME_CHART = 7701;
    private static final int REFRESH_INTERVAL = 60 * 1000;
    /**
     * A symbol whose Type equals this value is loaded through the option chart route.
     */
    private static final int TYPE_OPTION = 5;

    /**
     * Holds the latest response; it is null until the first load, which is how updateTimeChart
     * decides whether to show the spinner.
     */
    protected ResponseInfo info;
    /** A long press is dragging the highlight. */
    protected boolean islong;
    protected boolean hasMove;
    protected boolean hasRestorData;
    protected GestureDetector mGestureDetector;
    protected ProgressBar progressBar;
    protected ChartDateLay chartDateLay;
    protected ChartTimeLay chartTimeLay;
    protected ChartPriceLeftLay priceLeftLay;
    protected ChartPercentRightLay percentRightLay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler runs on the main looper, so refreshTimeChart runs on the UI thread. It
        // ignores other messages, and it skips the reload once the fragment is detached or refresh
        // is turned off.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REFRESH_TIME_CHART && canrefrsh && isAdded()) {
                    refreshTimeChart();
                }
            }
        };
    }

    public abstract void refreshTimeChart();

    /**
     * Whether the update thread may reload the chart (the detail screen turns it off for markets
     * that are not refreshing).
     */
    public void setHKCanrefresh(boolean canRefresh) {
        canrefrsh = canRefresh;
    }

    protected void initUpdateThread() {
        // The service is created once and reused, so a second call passes the settings to the same
        // service rather than creating another.
        if (updateService == null) {
            updateService = new UpdateService();
        }
        updateService.initUpdateThread(mHandler, REFRESH_INTERVAL, MSG_REFRESH_TIME_CHART);
        setUpdateWithParent();
    }

    protected void updateTimeChart(Subscriber<ResponseInfo> subscriber) {
        if (capitalSymbol == null) {
            return;
        }
        // The spinner appears only before the first response; the minute reloads run without it.
        if (info == null && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Observable<ResponseInfo> request;
        // Type is checked for null first because comparing it with an int unboxes it.
        if (capitalSymbol.Type != null && capitalSymbol.Type == TYPE_OPTION) {
            request = ApiWrapper.getInstance().requestOptionChartData(capitalSymbol.Symbol, getDays());
        } else {
            request = ApiWrapper.getInstance().requestChartData(capitalSymbol.Symbol, capitalSymbol.StockType,
                    capitalSymbol.ExchangeCode, getDays(), StockDetailInfo.TRADE_ON);
        }
        // The caller's subscriber receives the response; this method neither stores it nor hides
        // the spinner.
        mCompositeSubscription.add(request.subscribeWith(subscriber));
    }

    protected void setResponseInfo(ResponseInfo responseInfo) {
        this.info = responseInfo;
    }

    /**
     * The detail screen's pull and scroll follow the chart's touches only while enabled.
     */
    protected void setParentEnable(boolean enable) {
        lockParents(!enable);
    }

    /**
     * One-day charts label the session times, multi-day charts their dates.
     */
    protected void initTradetime(ChartTimeLay timeLay, ChartDateLay dateLay) {
        boolean oneDay = getDays() == 1;
        timeLay.setVisibility(oneDay ? View.VISIBLE : View.GONE);
        dateLay.setVisibility(oneDay ? View.GONE : View.VISIBLE);
    }

    /**
     * The container is ready for dragging only once there are bars to drag over.
     */
    protected void setInfoNullListen(LineChart lineChart, MyRelativeLayout container) {
        boolean hasData = hasBars();
        // This only turns dragging off; when bars exist, the chart's drag setting is left as it
        // was.
        if (!hasData) {
            lineChart.setDragEnabled(false);
        }
        if (container != null) {
            container.setInitOver(hasData);
        }
    }

    protected void setTimeData(LineChart lineChart, BarChart barChart, ChartTimeLay timeLay, ChartDateLay dateLay,
                               ProgressBar loadingBar, DrawOneDot dotView) {
        // Nothing is drawn until a response with bars arrives, so whatever the chart showed before
        // stays.
        if (!hasBars() || lineChart == null) {
            return;
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        BigDecimal previousClose = previousClose();
        // High and low start at the response's bounds, or at the previous close when those are
        // missing, and the loop widens them to every bar's close.
        BigDecimal high = info.Max != null ? info.Max : previousClose;
        BigDecimal low = info.Min != null ? info.Min : previousClose;
        List<Entry> prices = new ArrayList<>();
        List<Entry> averages = new ArrayList<>();
        List<BarEntry> volumes = new ArrayList<>();
        List<Integer> volumeColors = new ArrayList<>();
        BigDecimal before = previousClose;
        // Each entry uses the bar's index in Bars as its x, so skipped bars leave gaps and
        // refreshPonsition can map x straight back to a bar.
        for (int i = 0; i < info.Bars.size(); i++) {
            TimeTrendInfo bar = info.Bars.get(i);
            if (bar == null || bar.Close == null) {
                continue;
            }
            high = high.max(bar.Close);
            low = low.min(bar.Close);
            prices.add(new Entry(i, bar.Close.floatValue()));
            if (bar.VWAP != null) {
                averages.add(new Entry(i, bar.VWAP.floatValue()));
            }
            volumes.add(new BarEntry(i, bar.Volume == null ? 0f : bar.Volume.floatValue()));
            // A volume bar gets the up colour when its close is at or above the close of the
            // previous counted bar; the first bar is compared with the previous close.
            volumeColors.add(bar.Close.compareTo(before) >= 0 ? upColor : downColor);
            before = bar.Close;
        }
        // If every bar was null or had no close, nothing is drawn.
        if (prices.isEmpty()) {
            return;
        }
        // The range reaches equally above and below the previous close, so the middle is 0%.
        BigDecimal reach = high.subtract(previousClose).abs().max(previousClose.subtract(low).abs());
        // Example: a previous close of 10 with high 10.5 and low 9.8 gives a reach of 0.5, so the
        // axis runs from 9.5 to 10.5. A flat day has a reach of 0 and gets 1% of the previous
        // close instead (10 gives 9.9 to 10.1), or 0.01 when the previous close is 0.
        if (reach.signum() == 0) {
            reach = previousClose.signum() == 0 ? new BigDecimal("0.01") : previousClose.abs().movePointLeft(2);
        }
        BigDecimal top = previousClose.add(reach);
        BigDecimal bottom = previousClose.subtract(reach);
        // The x axis spans the larger of MaxCount and the bar count. With MaxCount 240 and 120
        // bars so far, the axis runs from 0 to 239 and the line fills the left half.
        float lastSlot = Math.max(info.MaxCount, info.Bars.size()) - 1;

        LineDataSet priceSet = new LineDataSet(prices, "price");
        priceSet.setColor(ContextCompat.getColor(lineChart.getContext(), R.color.SC10));
        LineData lineData;
        if (averages.isEmpty()) {
            lineData = new LineData(priceSet);
        } else {
            LineDataSet averageSet = new LineDataSet(averages, "average");
            averageSet.setColor(helpColor);
            lineData = new LineData(priceSet, averageSet);
        }
        lineChart.getXAxis().setAxisMinimum(0);
        lineChart.getXAxis().setAxisMaximum(lastSlot);
        lineChart.getAxisLeft().setAxisMinimum(bottom.floatValue());
        lineChart.getAxisLeft().setAxisMaximum(top.floatValue());
        lineChart.setData(lineData);

        if (barChart != null) {
            BarDataSet volumeSet = new BarDataSet(volumes, "volume");
            volumeSet.setColors(volumeColors);
            barChart.getXAxis().setAxisMinimum(0);
            // The volume chart gets the same x range as the line chart, so each volume bar sits
            // under its price point.
            barChart.getXAxis().setAxisMaximum(lastSlot);
            barChart.setData(new BarData(volumeSet));
        }

        if (priceLeftLay != null) {
            priceLeftLay.setPrices(top, previousClose, bottom, upColor, helpColor, downColor);
        }
        if (percentRightLay != null) {
            // The right-hand labels are the percentages of top and bottom from the previous close,
            // so they mirror each other, e.g. +5.00 and -5.00 for the example above.
            percentRightLay.setPercents(percentOf(top, previousClose), percentOf(bottom, previousClose),
                    upColor, helpColor, downColor);
        }
        if (getDays() == 1) {
            if (timeLay != null) {
                timeLay.setTimes(info.startTime, info.middleTime, info.endTime);
            }
        } else if (dateLay != null) {
            dateLay.setDates(tradeDates());
        }
        if (dotView != null) {
            final Entry last = prices.get(prices.size() - 1);
            // The x of last is the index of a bar that had a close, so this lookup finds that
            // close. The dot gets the up colour when the close is at or above the previous close.
            final int color = info.Bars.get((int) last.getX()).Close.compareTo(previousClose) >= 0 ? upColor : downColor;
            // Placed after layout, when the chart knows its size.
            lineChart.post(() -> {
                PointF point = lineChart.getPosition(last);
                dotView.showDot(point.x, point.y, color);
            });
        }
    }

    /**
     * Shows the cross at the bar of entry: offsetX and offsetY move it within the container.
     */
    protected void refreshPonsition(Entry entry, LineChart lineChart, MyRelativeLayout container, int offsetX, int offsetY) {
        if (entry == null || !hasBars() || container == null) {
            return;
        }
        // setTimeData set x to the bar index; an index out of range, or a bar without a close,
        // shows nothing.
        int index = (int) entry.getX();
        if (index < 0 || index >= info.Bars.size() || info.Bars.get(index).Close == null) {
            return;
        }
        TimeTrendInfo bar = info.Bars.get(index);
        PointF point = lineChart.getPosition(entry);
        int[] chartAt = new int[2];
        int[] containerAt = new int[2];
        lineChart.getLocationInWindow(chartAt);
        container.getLocationInWindow(containerAt);
        // getPosition gives pixels local to the chart. Adding the chart's window position and
        // subtracting the container's converts them to container coordinates: a point at 50 in a
        // chart at window x 30, inside a container at 10, lands at 70 plus offsetX.
        float x = point.x + chartAt[0] - containerAt[0] + offsetX;
        float y = point.y + chartAt[1] - containerAt[1] + offsetY;
        String time = getDays() == 1 ? bar.EndTime : bar.EndDate + " " + bar.EndTime;
        container.showLine(x, y, BigDecimalUtility.toSplitString(bar.Close), time,
                bar.Close.compareTo(previousClose()) >= 0);
    }

    protected void clearLine(MyRelativeLayout container) {
        if (container != null) {
            container.clearLine();
        }
    }

    private boolean hasBars() {
        return info != null && info.Bars != null && !info.Bars.isEmpty();
    }

    /**
     * The response's previous close, else the first bar's, else the first bar's open or close.
     */
    private BigDecimal previousClose() {
        // Requires a non-empty Bars list, which both callers check through hasBars. The result
        // falls back to zero when the first bar has no prices at all.
        if (info.PreviousClose != null) {
            return info.PreviousClose;
        }
        TimeTrendInfo first = info.Bars.get(0);
        if (first.PreviousClose != null) {
            return first.PreviousClose;
        }
        if (first.Open != null) {
            return first.Open;
        }
        return first.Close == null ? BigDecimal.ZERO : first.Close;
    }

    private static BigDecimal percentOf(BigDecimal price, BigDecimal previousClose) {
        // A zero previous close would divide by zero, so 0% is returned instead.
        if (previousClose.signum() == 0) {
            return BigDecimal.ZERO;
        }
        // Example: a price of 10.5 against a previous close of 10 gives 0.5 times 100 divided by
        // 10, which is 5.00 after rounding half up to two places.
        return price.subtract(previousClose).multiply(BigDecimal.valueOf(100)).divide(previousClose.abs(), 2, RoundingMode.HALF_UP);
    }

    /**
     * The trading days of the bars, oldest first, as "MM/dd" (bars date "MM/dd/yyyy").
     */
    private List<String> tradeDates() {
        List<String> dates = new ArrayList<>();
        String previous = null;
        for (TimeTrendInfo bar : info.Bars) {
            // Only runs of equal consecutive dates collapse into one label; a date that recurs
            // later is listed again.
            if (bar == null || bar.EndDate == null || bar.EndDate.equals(previous)) {
                continue;
            }
            previous = bar.EndDate;
            dates.add(bar.EndDate.length() >= 5 ? bar.EndDate.substring(0, 5) : bar.EndDate);
        }
        return dates;
    }
}
