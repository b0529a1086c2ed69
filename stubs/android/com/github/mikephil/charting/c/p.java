package com.github.mikephil.charting.c;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's line data.
 */
public class p extends ChartData<q> {

    public p(ArrayList<String> xVals, ArrayList<q> sets) {
        super(xVals, sets);
    }
}
