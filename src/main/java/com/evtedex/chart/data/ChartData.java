package com.evtedex.chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What a chart draws: the x values in order and the data sets plotted against them.
 *
 * @param <T> type of one data set
 */
public class ChartData<T> {
    private List<?> xValues = new ArrayList<>();
    private List<T> data = new ArrayList<>();

    public List<?> getxValues() {
        return xValues;
    }

    public void setxValues(List<?> xValues) {
        this.xValues = xValues != null ? xValues : new ArrayList<>();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
    }
}
