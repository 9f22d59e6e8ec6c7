// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.components;

/**
 * An axis: whether grid lines are drawn, and an optional fixed range that replaces the data's.
 */
public class AxisBase {
    private boolean drawGridLines = true;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** The fixed minimum, or dataMin when none is set. */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /** The fixed maximum, or dataMax when none is set. */
    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }
}
