// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.components;

/**
 * The x axis of a chart: vertical grid lines and the x range.
 */
public class XAxis extends AxisBase {
}
