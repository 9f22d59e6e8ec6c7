package com.evtedex.chart.legend;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the legend row of one chart item: its color, its name and its data.
 */
public interface LegendInflater {
    View inflate(ViewGroup parent, int color, CharSequence legend, Object data);
}
