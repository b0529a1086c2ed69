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
 * Analytics connector kept as a single process-wide instance, built on the first call to a.
 */
public class b_2 implements a_2 {

    private final AppMeasurement c;

    final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static a_2 a(FirebaseApp app,
                        Context context,
                        Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // Double-checked locking: only the first caller builds the instance. Later calls return it
        // unchanged, whatever app, context or subscriber they pass.
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);

                    if (app.d()) {
                        // Forward later changes of the data collection state to the measurement instance.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;

                            synchronized (b_2.class) {
                                ((b_2) b).c.a(enabled);
                            }
                        });
                        // The bundle carries this flag only when app.d() holds; otherwise it stays
                        // empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    AppMeasurement appMeasurement = ay.a(context, o.a(bundle)).i();
                    b = new b_2(appMeasurement);
                }
            }
        }
        return b;
    }

    /**
     * Volatile so that a thread skipping the lock never sees a partly constructed instance.
     */
    private static volatile a_2 b;


}
