package com.evtedex.chart.data;

/**
 * One value point of a chart.
 */
public interface IChartEntry {
    float getValue();
}
