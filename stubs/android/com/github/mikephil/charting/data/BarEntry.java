package com.github.mikephil.charting.data;

/**
 * Stands in for MPAndroidChart's bar entry.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
