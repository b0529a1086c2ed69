/*
 * Checks how the stored language preference drives the locale: it writes a value under
 * "pref_key_language", has the application react to a configuration change, and then compares both
 * the JVM default locale and the resources' configuration locale with what the test expects.
 */
package com.rendalio.enfree.duedate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale as it was just
     * before the test ran.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Resets the JVM-wide default so that tests run later in the same process do not inherit
        // the locale set here.
        Locale.setDefault(before);
    }

    @Test
    public void chosenLanguageBecomesTheAppLocaleAndDeviceLanguageLeavesItAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // For this stored value the test expects the default locale to stay exactly as it was
        // captured in the field.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_language", "").commit();
        // The current configuration is passed back in, so the application re-reads the preference
        // without any device change.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(before, Locale.getDefault());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_language", "iw").commit();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(new Locale("iw"), Locale.getDefault());
        assertEquals(new Locale("iw"), app.getResources().getConfiguration().locale);
    }
}
