package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stands in for MPAndroidChart's chart data base: the x labels and the data sets.
 */
public abstract class ChartData<S extends DataSet<?>> {

    public final List<String> xVals;
    public final List<S> sets;

    protected ChartData(List<String> xVals, List<S> sets) {
        this.xVals = xVals;
        this.sets = sets;
    }

    /** Sets whether every data set draws its values. */
    public void setDrawValues(boolean drawValues) {
        for (S set : sets) {
            set.setDrawValues(drawValues);
        }
    }
}
