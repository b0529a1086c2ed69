package com.github.mikephil.charting.g;

/**
 * Stands in for MPAndroidChart's value formatter: the text drawn for a value.
 */
public interface i {

    String a(float value);
}
