/*
 * Robolectric test of how a live price updates the last bar of a stock detail's one-day time
 * chart. The test logs in, opens the detail for AAPL by its scheme and switches to the time chart
 * tab. It then waits for the chart fragment to have its bar data and reads the last bar's end
 * time. Three prices stamped one minute after, two minutes after and exactly at that end time are
 * pushed in turn. Only the first one changes the line's last point. showTimeChart() is public, so
 * other detail tests can use the same tab switch.
 */
package com.evtedex.market.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.TimeTrendInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.market.R;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.fragment.market.BaseTimePortChart;
import com.evtedex.standin.StandInServer;
import com.github.mikephil.chartings.charts.LineChart;
import com.github.mikephil.chartings.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The rule of the stock detail's time chart for live prices. */
@RunWith(RobolectricTestRunner.class)
public class TimeChartRulesTest {

    /**
     * Taps the detail's time chart tab once its first chart shows: outside regular and after hours
     * the detail opens on the daily chart.
     */
    public static void showTimeChart(DetailsAttentionActivity activity) throws Exception {
        // The tab strip is clicked only after the detail's first chart fragment is added, so the
        // tap is not lost while the fragments are still being created.
        StandIn.waitFor(() -> {
            for (Fragment f : activity.curFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof BaseChartFragment && f.isAdded()) return true;
            }
            return false;
        });
        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0).performClick();
    }

    /**
     * Reads the y value of the last entry in the line's first data set, which is where the last
     * bar's close is plotted.
     */
    private static float lastClose(LineChart line) {
        List<? extends Entry> prices = line.getData().getDataSets().get(0).getEntries();
        return prices.get(prices.size() - 1).getY();
    }

    /** A live price moves the one-day chart's last bar only strictly within 2 minutes after the bar's end. */
    @Test
    public void aLivePriceMovesTheLastBarOnlyWithinTwoMinutesAfterItsEnd() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        CapitalSymbol symbol = new CapitalSymbol("AAPL", "Apple Inc.", "1");
        symbol.Type = 2;
        Bundle extra = new Bundle();
        extra.putSerializable("i1", symbol);
        // The activity comes from the scheme dispatcher with the symbol under extra i1, as a link
        // to the detail would open it.
        DetailsAttentionActivity activity = (DetailsAttentionActivity) StandIn.open(null, SchemeDispatcher.MARTKET_STOCKDETAIL, extra).get();
        // the first load is posted 100 ms after the page shows
        StandIn.advance(Duration.ofMillis(200));
        showTimeChart(activity);
        // A one-element array lets the wait lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        BaseTimePortChart[] chart = new BaseTimePortChart[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.curFragment.getChildFragmentManager().getFragments()) {
                // Time chart fragments without info have not loaded their bars yet, and the last
                // bar below is read from info.
                if (f instanceof BaseTimePortChart && ((BaseTimePortChart) f).info != null) {
                    chart[0] = (BaseTimePortChart) f;
                }
            }
            return chart[0] != null;
        });
        LineChart line = chart[0].requireView().findViewById(R.id.linechart);
        TimeTrendInfo lastBar = chart[0].info.Bars.get(chart[0].info.Bars.size() - 1);
        // A US locale makes the aa pattern parse AM and PM, and the same format stamps the test
        // prices so they round-trip.
        SimpleDateFormat english = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        // The last bar's end in epoch milliseconds, built by joining its EndDate and EndTime with
        // a space.
        long end = english.parse(lastBar.EndDate + " " + lastBar.EndTime).getTime();

        // One minute after the end lies inside the two-minute window, so the last point moves to
        // 200.
        chart[0].updateLastPrice(new BigDecimal("200.00"), BigDecimal.ONE, english.format(new Date(end + 60_000)));
        assertEquals(200f, lastClose(line), 0.001f);
        // 120 000 ms is exactly two minutes, which is not strictly within the window, so the point
        // stays at 200 rather than 201.
        chart[0].updateLastPrice(new BigDecimal("201.00"), BigDecimal.ONE, english.format(new Date(end + 120_000)));
        assertEquals(200f, lastClose(line), 0.001f);
        // Zero ms after the end is not after the end, so 202 is ignored as well.
        chart[0].updateLastPrice(new BigDecimal("202.00"), BigDecimal.ONE, english.format(new Date(end)));
        assertEquals(200f, lastClose(line), 0.001f);
    }
}
