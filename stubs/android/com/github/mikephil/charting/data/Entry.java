package com.github.mikephil.charting.data;

/**
 * Stands in for MPAndroidChart's entry: a value at an x index.
 */
public class Entry {

    public final float val;
    public final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
