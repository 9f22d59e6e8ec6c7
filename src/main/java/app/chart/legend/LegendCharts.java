/*
 * Passes varargs legend entries to a chart as one list.
 */
package app.chart.legend;

import com.evtedex.chart.simple.ILegendChart;

import java.util.Arrays;

/**
 * 图表显示图例方法代理类
 */
public abstract class LegendCharts {

    public static void setLegends(ILegendChart chart, Object... args) {
        // Arrays.asList gives a fixed-size list backed by the args array.
        chart.setLegends(Arrays.asList(args));
    }
}
