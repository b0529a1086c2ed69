package com.rendalio.enfree.duedate;

import com.prirero.app.model.DatabaseManager;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.server.API;
import com.sromku.store.ServiceHolder;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The service singletons outlive each test's Application: they are dropped before the next
 * Application starts, so that MyApplication builds them afresh, as in a new process.
 */
public class FreshServices implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset();
        // The database is dropped only here and not in reset(), so a test that resets mid-way
        // keeps its stored data.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    /** Drops the services that read the settings; a test that changes these first calls it too. */
    public static void reset() {
        // The names must match the private static fields. ReflectionHelpers throws if one is
        // renamed.
        ReflectionHelpers.setStaticField(ServiceLocator.class, "instance", null);
        ReflectionHelpers.setStaticField(AppServices.class, "sInstance", null);
        ReflectionHelpers.setStaticField(API.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ServiceHolder.class, "sInstance", null);
    }
}
