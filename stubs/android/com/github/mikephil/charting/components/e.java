package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stands in for MPAndroidChart's x axis: the x labels, their size, colour and place.
 */
public class e extends AxisBase {

    /** Where the x axis is drawn. */
    public enum a_2 {
        BOTTOM
    }

    public float textSize = 10f;
    public int textColor = Color.BLACK;
    public a_2 position = a_2.BOTTOM;

    /** Sets the label text size in pixels. */
    public void a(float size) {
        this.textSize = size;
    }

    /** Sets the label text colour. */
    public void a(int color) {
        this.textColor = color;
    }

    public void a(a_2 position) {
        this.position = position;
    }
}
