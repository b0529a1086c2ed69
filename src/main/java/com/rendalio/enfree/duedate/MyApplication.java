/*
 * Application entry point that runs a one-time startup sequence in onCreate. It turns logging and
 * the library flag off, sets default preferences and the saved language, and creates the service,
 * database and network singletons and the data helper. It then schedules the workers, sends an
 * alarm broadcast and runs a version-upgrade check. That check compares the installed versionCode
 * with the one kept in preferences. When a due date exists, it records the new version, may
 * migrate storage, sets the what's-new flags and pushes a user update to the server. The class
 * also supplies a default WorkManager configuration, caches a User built from the stored due date,
 * and keeps a one-shot flag raised when the UI is hidden.
 */
package com.rendalio.enfree.duedate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.network.NetworkClient;
import com.rendalio.enfree.duedate.core.worker.MidnightUpdateWorker;
import com.rendalio.enfree.duedate.core.worker.SyncWorker;
import com.rendalio.enfree.duedate.analytics.AppDataHelper;
import com.rendalio.enfree.duedate.receivers.MainBroadcastReceiver;
import com.sromku.common.DebugLog;
import com.sromku.common.ServiceLocator;
import com.sromku.common.locale.LanguageHelper;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.User;
import com.sromku.common.prefs.PrefsHelper;
import com.sromku.app.AppServices;

public class MyApplication extends Application implements androidx.work.Configuration.Provider
{
    public static String TAG = "MyApplication";

    private User cachedUser = null;
    /**
     * Raised by onTrimMemory and cleared by consumeTrimFlag, so each hide event is reported to at
     * most one caller.
     */
    private boolean trimPending;
    private AppDataHelper dataHelper;

    private void migrateIfNeeded(int currentSystemVersion, int currentSharedPrefsVersion)
    {
        // The stored version passed in is still the local value read before checkVersionUpgrade
        // wrote the new one, so a -1 first-run value reaches this check and lets migration run; a
        // device with a recorded version never migrates here.
        if (currentSystemVersion > 2161 && currentSharedPrefsVersion < 0)
        {
            ServiceLocator.getDataStore().getStorage().migrate();
        }
    }

    private void showWhatsNew(int currentSystemVersion, int currentSharedPrefsVersion)
    {
        PrefsHelper.remove("pref_key_show_whatsnew", this);
        int whatsNewLatestVersion = PrefsHelper.getInt("pref_key_whatsnew_latest_version", 1, this);

        // With version fixed at 1 and the stored value defaulting to 1, the flag is set only when
        // the stored latest version is below 1; otherwise the flag removed above stays absent.
        int version = 1;

        if (version > whatsNewLatestVersion)
        {
            PrefsHelper.putBoolean("pref_key_show_whatsnew", true, this);
            PrefsHelper.putInt("pref_key_whatsnew_latest_version", version, this);
        }

        // The server user update is sent on every upgrade, whether or not what's-new was flagged.
        AppServices.getServer().updateUser().execute();
    }

    /**
     *  Return the object {@link AppDataHelper} that is created in {@link #onCreate()}.
     *
     *  @return {@link AppDataHelper}
     */
    public static AppDataHelper getDataHelper()
    {
        // The field is read through the context held by ServiceLocator, which must be this
        // MyApplication instance for the cast to succeed; before onCreate assigns dataHelper the
        // result is null.
        return ((MyApplication) ServiceLocator.getContext()).dataHelper;
    }

    private void initPreferences()
    {
        SharedPreferences globalPreferences = getApplicationContext().getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE);
        boolean valuesHasBeenSet = globalPreferences.getBoolean("_has_set_default_values", false);

        if (!valuesHasBeenSet)
        {
            // The main file passes readAgain false, so it is skipped once the framework's own
            // defaults marker is set; the three layout files pass true and are always read, which
            // only adds defaults for keys still missing.
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences_layout_general, true);
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences_layout_notifications, true);
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences_layout_measurements, true);
        }
    }

    private void applyLanguage()
    {
        // With no saved language, whether null or empty, the locale is left as the system set it.
        String language = PrefsHelper.getString("pref_key_language", null, this);

        if (!TextUtils.isEmpty(language)) {
            LanguageHelper.setLocale(language, getBaseContext());
        }
    }

    private void checkVersionUpgrade()
    {
        Duedate duedate = ServiceLocator.getDataStore().getDuedate();

        PackageInfo packageInfo = null;
		try
		{
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {/* ignore */}

		int systemVersion = packageInfo.versionCode;
        int sharedPrefsVersion = PrefsHelper.getInt("pref_key_app_version_code", -1, this);

        // If this is the first version of the latest version - have to save the current
        // version for next upgrade
        if (sharedPrefsVersion == -1)
        {
            PrefsHelper.putInt("pref_key_app_version_code", systemVersion, this);
            PrefsHelper.putInt("pref_key_whatsnew_latest_version", 1, this);
        }

        // Without a stored due date the upgrade steps are skipped and the stored version is not
        // advanced (unless it was just written as a first-run value), so they run on a later start
        // once a due date exists.
        if (duedate != null)
        {
            if (systemVersion > sharedPrefsVersion)
            {
                // version upgraded
                PrefsHelper.putInt("pref_key_app_version_code", systemVersion, this);

                // upgrade steps with cases, based on specific version
                migrateIfNeeded(systemVersion, sharedPrefsVersion);

                showWhatsNew(systemVersion, sharedPrefsVersion);
            }
        }
    }

    /**
     *  This method check if {@link #trimPending} is {@code true} then it returns {@code true}
     *  and set {@link #trimPending} to {@code false}, otherwise return {@code false}.
     *
     *  @return
     *      boolean - if {@link #trimPending} is {@code true} then it returns {@code true}
     *  and set {@link #trimPending} to {@code false}, otherwise return {@code false}
     */
    public boolean consumeTrimFlag() {
        boolean pending = trimPending;
        trimPending = false;
        return pending;
    }

    /**
     * Gets the current user and load it from the data store if needed.
     *
     * @return {@link User}
     */
    public User getOrCreateUser()
    {
        // The user is built once from the stored due date and then reused; a null due date leaves
        // the cache empty, so the next call tries again.
        if (cachedUser != null)
        {
            return cachedUser;
        }
        Duedate duedate = ServiceLocator.getDataStore().getDuedate();
        if (duedate == null)
        {
            return null;
        }

        cachedUser = new User();
        cachedUser.duedateFull = duedate;
        return cachedUser;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language from preferences so a configuration change keeps the locale the
        // user chose.
        applyLanguage();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        DebugLog.setEnabled(false);
        AppStartup.resetLibraryFlag(this);
        // Defaults and language are applied before the service, database and network singletons
        // are created. checkVersionUpgrade comes last because it reads the data store and calls
        // the server through those singletons.
        initPreferences();
        applyLanguage();
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());
        DatabaseManager.init(this);
        NetworkClient.init(this);
        dataHelper = new AppDataHelper(this);
        MidnightUpdateWorker.scheduleMidnightUpdate();
        SyncWorker.schedulePeriodicSync();
        // daily alarm and the daily tip's sync alarm
        sendBroadcast(new Intent("com.sromku.intent.action.SCHEDULE_ALARM", null, this, MainBroadcastReceiver.class));
        checkVersionUpgrade();
    }

    /**
     * WorkManager is initialised on first use with this configuration.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration()
    {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_UI_HIDDEN raises the flag; other trim levels are just passed to the
        // superclass.
        if (level == TRIM_MEMORY_UI_HIDDEN)
        {
            trimPending = true;
        }
    }
}
