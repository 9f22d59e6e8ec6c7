// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.data;

import android.graphics.Color;

import java.util.List;

/**
 * A labelled series of entries drawn in one colour, or one colour per entry.
 */
public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private int color = Color.BLUE;
    private List<Integer> colors;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** One colour per entry, in entry order; replaces the single colour. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour of the entry at index. */
    public int getColor(int index) {
        return colors == null || colors.isEmpty() ? color : colors.get(index % colors.size());
    }
}
