package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Stands in for MPAndroidChart's data set base: entries, label and how their values are drawn.
 */
public abstract class DataSet<E extends Entry> {

    public final List<E> entries;
    public final String label;
    public ValueFormatter formatter;
    public boolean drawValues = true;
    public float valueTextSize = 17f;
    public int color = Color.rgb(140, 234, 255);
    public int valueTextColor = Color.BLACK;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the formatter of the drawn values. */
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Sets whether values are drawn. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Sets the value text size in pixels. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    /** Sets the colour of the bars or the line. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Sets the value text colour. */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** The text of a value, through the formatter when there is one. */
    public String text(float value) {
        // Without a formatter, 5 prints as 5.0, while the library's default formatter picks its
        // own decimals.
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }
}
