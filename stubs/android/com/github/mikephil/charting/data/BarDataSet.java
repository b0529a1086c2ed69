package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's bar data set.
 */
public class BarDataSet extends DataSet<BarEntry> {

    /** Space between bars, in percent of a bar's slot. */
    public float barSpacePercent = 15f;
    public int barShadowColor = 0xFFD7D7D7;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Sets the space between bars, in percent of a bar's slot. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    /** Sets the colour of the bar shadow. */
    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }
}
