package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's line data.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> sets) {
        super(xVals, sets);
    }
}
