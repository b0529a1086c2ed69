/*
 * Lazily builds one process-wide connector around the AppMeasurement object returned by
 * Measurement.getInstance, using double-checked locking on the class monitor and a volatile static
 * field. For the default app it also subscribes to DataCollectionDefaultChange events, so later
 * changes switch measurement on or off for the stored instance. It also passes the current data
 * collection default to measurement setup in the init bundle.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.InitializationParams;
import com.google.android.gms.measurement.internal.Measurement;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Analytics connector kept as a single process-wide instance, built on the first call to
 * getInstance.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

    private final AppMeasurement appMeasurement;

    final Map<String, Object> a;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    /**
     * Only the first successful call builds the connector from its app and context; later calls
     * just run the null checks and return that same instance, whatever arguments they pass.
     */
    public static AnalyticsConnector getInstance(FirebaseApp app,
                                                 Context context,
                                                 Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // The unlocked check skips the monitor once the instance exists; the second check inside
        // stops two threads that both saw null from each building a connector.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);

                    if (app.isDefaultApp()) {
                        // Forward later changes of the data collection state to the measurement instance.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;

                            // The handler takes the same class lock as construction, so an event
                            // published on another thread while the connector is being built waits
                            // until instance has been assigned.
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        // The bundle carries this flag only when app.isDefaultApp() holds; otherwise it
                        // stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    AppMeasurement appMeasurement = Measurement.getInstance(context, InitializationParams.fromBundle(bundle)).getAppMeasurement();
                    instance = new AnalyticsConnectorImpl(appMeasurement);
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so a thread that passes the unlocked null check also sees a fully constructed
     * object.
     */
    private static volatile AnalyticsConnector instance;


}
