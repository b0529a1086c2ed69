package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * Stands in for the measurement library's initialization parameters, built from a bundle of
 * settings.
 */
public class InitializationParams {

    final Bundle settings;

    private InitializationParams(Bundle settings) {
        this.settings = settings;
    }

    public static InitializationParams fromBundle(Bundle settings) {
        return new InitializationParams(settings);
    }
}
