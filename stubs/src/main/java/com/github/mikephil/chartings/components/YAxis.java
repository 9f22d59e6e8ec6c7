// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.components;

/**
 * The y axis of a chart: the y range.
 */
public class YAxis extends AxisBase {
}
