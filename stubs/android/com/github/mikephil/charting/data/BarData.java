package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's bar data.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> sets) {
        super(xVals, sets);
    }
}
