package com.prirero.app.model;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test's Application runs DatabaseManager.init, which a fresh process meets once: the
 * instance of an earlier test is dropped before the next Application starts.
 */
public class FreshDatabaseManager implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }
}
