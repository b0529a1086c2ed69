package com.github.mikephil.charting.utils;

/**
 * Stands in for MPAndroidChart's value formatter: the text drawn for a value.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
