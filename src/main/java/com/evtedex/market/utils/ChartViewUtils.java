package com.evtedex.market.utils;

import com.github.mikephil.chartings.charts.BarChart;
import com.github.mikephil.chartings.charts.LineChart;
import com.github.mikephil.chartings.data.Entry;

/**
 * Shared set-up of the time charts and the lookup of a touched point.
 */
public class ChartViewUtils {

    /**
     * The portrait line chart: no grid and no dragging until a long press turns dragging on.
     */
    public static void initLineChartPort(LineChart chart) {
        chart.getXAxis().setDrawGridLines(false);
        chart.setDragEnabled(false);
    }

    /**
     * The volume chart under it: no grid, no dragging, and the given left and right padding in
     * pixels so its bars line up with the line chart above.
     */
    public static void initCustomChart(BarChart chart, int left, int right) {
        chart.getXAxis().setDrawGridLines(false);
        chart.setDragEnabled(false);
        chart.setPadding(left, chart.getPaddingTop(), right, chart.getPaddingBottom());
    }

    /**
     * The point of the line chart nearest the touched x, or null when it has no data.
     */
    public static Entry getEntry(LineChart chart, float x, float y) {
        return chart.getEntryByTouchPoint(x, y);
    }
}
