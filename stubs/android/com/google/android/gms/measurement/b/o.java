package com.google.android.gms.measurement.b;

import android.os.Bundle;

/**
 * Stands in for the measurement library's initialization parameters, built from a bundle of
 * settings.
 */
public class o {

    final Bundle settings;

    private o(Bundle settings) {
        this.settings = settings;
    }

    public static o a(Bundle settings) {
        return new o(settings);
    }
}
