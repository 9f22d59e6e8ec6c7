package com.evtedex.chart.simple;

import java.util.List;

/**
 * A chart that shows a legend, one entry per item.
 */
public interface ILegendChart {
    void setLegends(List<?> legends);
}
