package com.github.mikephil.charting.c;

/**
 * Stands in for MPAndroidChart's bar entry.
 */
public class c_2 extends o {

    public c_2(float val, int xIndex) {
        super(val, xIndex);
    }
}
