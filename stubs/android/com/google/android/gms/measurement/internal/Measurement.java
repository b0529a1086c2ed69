package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * Stands in for the measurement library's process-wide instance, built once from the first
 * context and parameters; it hands out its AppMeasurement.
 */
public class Measurement {

    private static volatile Measurement instance;

    private final AppMeasurement measurement = new AppMeasurement();

    public static Measurement getInstance(Context context, InitializationParams params) {
        if (instance == null) {
            synchronized (Measurement.class) {
                if (instance == null) {
                    Measurement built = new Measurement();
                    // A data-collection default carried in the parameters sets the starting state.
                    built.measurement.setMeasurementEnabled(params.settings.getBoolean("dataCollectionDefaultEnabled", true));
                    instance = built;
                }
            }
        }
        return instance;
    }

    public AppMeasurement getAppMeasurement() {
        return measurement;
    }
}
