package com.google.android.gms.measurement.b;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * Stands in for the measurement library's process-wide instance, built once from the first
 * context and parameters; it hands out its AppMeasurement.
 */
public class ay {

    private static volatile ay instance;

    private final AppMeasurement measurement = new AppMeasurement();

    public static ay a(Context context, o params) {
        if (instance == null) {
            synchronized (ay.class) {
                if (instance == null) {
                    ay built = new ay();
                    // A data-collection default carried in the parameters sets the starting state.
                    built.measurement.setMeasurementEnabled(params.settings.getBoolean("dataCollectionDefaultEnabled", true));
                    instance = built;
                }
            }
        }
        return instance;
    }

    public AppMeasurement i() {
        return measurement;
    }
}
