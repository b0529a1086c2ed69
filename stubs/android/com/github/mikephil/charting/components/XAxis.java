package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stands in for MPAndroidChart's x axis: the x labels, their size, colour and place.
 */
public class XAxis extends AxisBase {

    /** Where the x axis is drawn. */
    public enum XAxisPosition {
        BOTTOM
    }

    public float textSize = 10f;
    public int textColor = Color.BLACK;
    public XAxisPosition position = XAxisPosition.BOTTOM;

    /** Sets the label text size in pixels. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /** Sets the label text colour. */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Ignored: the labels always go under the chart.
     */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
