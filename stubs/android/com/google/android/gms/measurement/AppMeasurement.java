package com.google.android.gms.measurement;

/**
 * Stands in for the measurement library's AppMeasurement: keeps whether measurement is enabled;
 * nothing is measured or sent.
 */
public class AppMeasurement {

    private volatile boolean enabled = true;

    /** Sets whether measurement is enabled. */
    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
