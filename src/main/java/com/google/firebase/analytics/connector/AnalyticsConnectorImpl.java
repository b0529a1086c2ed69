package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.ay;
import com.google.android.gms.measurement.b.o;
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

    private final AppMeasurement c;

    final Map<String, Object> a;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static AnalyticsConnector getInstance(FirebaseApp app,
                                                 Context context,
                                                 Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // Double-checked locking: only the first caller builds the instance. Later calls return it
        // unchanged, whatever app, context or subscriber they pass.
        if (b == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);

                    if (app.isDefaultApp()) {
                        // Forward later changes of the data collection state to the measurement instance.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;

                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) b).c.setMeasurementEnabled(enabled);
                            }
                        });
                        // The bundle carries this flag only when app.isDefaultApp() holds; otherwise it
                        // stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    AppMeasurement appMeasurement = ay.a(context, o.a(bundle)).i();
                    b = new AnalyticsConnectorImpl(appMeasurement);
                }
            }
        }
        return b;
    }

    /**
     * Volatile so that a thread skipping the lock never sees a partly constructed instance.
     */
    private static volatile AnalyticsConnector b;


}
