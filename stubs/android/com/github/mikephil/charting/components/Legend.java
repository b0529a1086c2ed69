package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's legend: the data set labels under the chart.
 */
public class Legend extends ComponentBase {
}
