/*
 * Runs MyApplication.onCreate again by hand against preferences, services and work that each test
 * sets up beforehand. The test then checks what the start leaves behind: default settings, the
 * applied locale, rebuilt service singletons, unique periodic work, and the steps taken when the
 * stored version code is older than the installed one. setUp drops the singletons and cancels all
 * work first, so each explicit onCreate behaves like a first start. The singletons' static fields
 * are cleared by reflection, as FreshServices does.
 */
package com.rendalio.enfree.duedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.prirero.app.model.DatabaseManager;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.User;
import com.sromku.server.API;
import com.sromku.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private MyApplication app;
    private SharedPreferences prefs;
    private Locale savedLocale;

    @Before
    public void setUp() throws Exception {
        savedLocale = Locale.getDefault();
        // The runner has already started this application before setUp, and the cast expects it to
        // be MyApplication.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // each test runs the start again, as a fresh process would
        FreshServices.reset();
        // Together with FreshServices.reset, this drops the singletons built by the runner's own
        // start, so the test's onCreate builds them again.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // WorkManager too outlives the test: cancel what earlier starts enqueued
        WorkManager.getInstance(app).cancelAllWork().getResult().get(10, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /**
     * Looks up a unique work name and requires exactly one entry for it, so a name that was never
     * enqueued, or one enqueued twice, fails the test.
     */
    private WorkInfo.State workState(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get(10, TimeUnit.SECONDS);
        assertEquals(1, infos.size());
        return infos.get(0).getState();
    }

    @Test
    public void startWritesDefaultsAppliesLanguageBuildsServicesAndSchedulesWork() throws Exception {
        prefs.edit().putString("pref_key_language", "fr").commit();
        // The locator has just been dropped in setUp, so it is built first; only then does
        // getDataStore have a store in which to save the token.
        ServiceLocator.getInstance(app, "home");
        ServiceLocator.getDataStore().getSession().saveAccessToken("token");

        app.onCreate();

        // The four keys are empty after setUp, so these values come from the defaults that
        // onCreate writes.
        assertEquals("day", prefs.getString("notifications_schedule", null));
        assertTrue(prefs.getBoolean("notifications_news", false));
        assertEquals("gram", prefs.getString("weight_metrics", null));
        assertEquals("centimeter", prefs.getString("height_metrics", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        assertSame(app, ServiceLocator.getContext());
        // The server reached through API and through AppServices must be one and the same
        // instance.
        assertSame(API.getServer(), AppServices.getServer());
        // enqueued, or already running: periodic work does not finish
        assertFalse(workState("midnight-job").isFinished());
        assertFalse(workState("sync-job").isFinished());
    }

    @Test
    public void upgradeWithStoredDuedateRunsUpgradeSteps() throws Exception {
        // The installed version code is raised to 2200 while the stored one is 2100, so onCreate
        // sees an older stored version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2200;
        prefs.edit().putInt("pref_key_app_version_code", 2100).putBoolean("pref_key_show_whatsnew", true).commit();
        ServiceLocator.getInstance(app, "home");
        ServiceLocator.getDataStore().saveDuedate(new Duedate(2025, 5, 20));
        // An array is used so that the anonymous listener can set a value that the test reads
        // afterwards.
        final boolean[] userUpdateAsked = {false};
        // AppServices is built ahead of onCreate so that the listener is registered before the
        // start makes its call.
        AppServices.getInstance(app);
        AppServices.getServer().registerUserResponse(new Server.Response<User>() {
            @Override
            public void onResponse(User user, Map<String, String> extras) {
            }

            @Override
            public void onError() {
                // no token yet, so the update is answered at once with an error
                userUpdateAsked[0] = true;
            }
        });

        app.onCreate();

        // With a stored due date, the upgrade stores the new version code, removes the what's-new
        // flag and asks for a user update.
        assertEquals(2200, prefs.getInt("pref_key_app_version_code", -1));
        assertFalse(prefs.contains("pref_key_show_whatsnew"));
        assertTrue(userUpdateAsked[0]);
    }

    /**
     * Same versions as the previous test, but no due date is stored, so the test expects the
     * stored version and the flag to stay as they were.
     */
    @Test
    public void upgradeWithoutDuedateOnlyKeepsTheVersion() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2200;
        prefs.edit().putInt("pref_key_app_version_code", 2100).putBoolean("pref_key_show_whatsnew", true).commit();

        app.onCreate();

        assertEquals(2100, prefs.getInt("pref_key_app_version_code", -1));
        assertTrue(prefs.getBoolean("pref_key_show_whatsnew", false));
    }

    @Test
    public void configurationChangeReappliesLanguage() {
        prefs.edit().putString("pref_key_language", "fr").commit();
        app.onCreate();
        // The default is overwritten after the start, so only the configuration change below can
        // bring the chosen language back.
        Locale.setDefault(Locale.ENGLISH);

        // A copy of the current configuration is passed, as a real change would pass a new object.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));

        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
