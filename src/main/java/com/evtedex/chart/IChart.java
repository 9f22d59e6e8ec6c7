/*
 * Common contract for charts whose data is a list of entries with one color each, looked up by
 * index; getEntry may return null.
 */
package com.evtedex.chart;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.evtedex.chart.data.IChartEntry;

import java.util.List;

public interface IChart<Entry extends IChartEntry> {

    void setEntries(Entry... values);

    void setEntries(List<Entry> values);

    void setColors(int[] colors);

    void setHexColors(String... hexColors);

    @ColorInt int getEntryColor(int index);

    @Nullable Entry getEntry(int index);
}
