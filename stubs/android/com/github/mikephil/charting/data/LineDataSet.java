package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Stands in for MPAndroidChart's line data set.
 */
public class LineDataSet extends DataSet<Entry> {

    public int highlightColor = Color.rgb(255, 187, 115);
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public float circleSize = 8f;
    public int circleColor = Color.rgb(140, 234, 255);
    public boolean drawCircleHole = true;

    public LineDataSet(ArrayList<Entry> entries, String label) {
        super(entries, label);
    }

    /** Sets the colour of a highlighted value. */
    public void setHighLightColor(int color) {
        // Stored only, because this stub never highlights a value.
        this.highlightColor = color;
    }

    /** Sets the line width in pixels. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    /** Sets whether each value gets a circle. */
    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    /** Sets the circle radius in pixels. */
    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    /** Sets the circle colour. */
    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /** Sets whether circles have a hole. */
    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }
}
