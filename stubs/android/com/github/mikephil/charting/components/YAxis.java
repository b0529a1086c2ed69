package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's y axis: drawn as a line at its side of the chart.
 */
public class YAxis extends AxisBase {

    public final boolean left;

    public YAxis(boolean left) {
        this.left = left;
    }
}
