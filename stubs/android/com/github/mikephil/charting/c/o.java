package com.github.mikephil.charting.c;

/**
 * Stands in for MPAndroidChart's entry: a value at an x index.
 */
public class o {

    public final float val;
    public final int xIndex;

    public o(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
