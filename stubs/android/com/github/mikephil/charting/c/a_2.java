package com.github.mikephil.charting.c;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's bar data.
 */
public class a_2 extends ChartData<b_2> {

    public a_2(ArrayList<String> xVals, ArrayList<b_2> sets) {
        super(xVals, sets);
    }
}
