/*
 * Tests that the settings screen's entries open nested preference screens, and that values set
 * there are written where other parts of the app read them. open() builds the top screen, fires an
 * entry's click listener, and builds the nested activity from the intent that click started. The
 * test then sets list values and reads them back through AppPreferences and the DataStore
 * settings.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenActivityTest {

    private static PreferenceFragment fragment(PreferencesScreenActivity activity) {
        // The preferences live in a framework PreferenceFragment in R.id.content, so the framework
        // fragment manager is used.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Opens the nested screen the settings screen's entry starts, as the user taps it. */
    private static PreferenceNestedScreenActivity open(String key) {
        PreferencesScreenActivity settings = Robolectric.setupActivity(PreferencesScreenActivity.class);
        Preference entry = fragment(settings).findPreference(key);
        // The entry's click listener is invoked directly; the next line captures the intent it
        // starts.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Building the nested screen from the captured intent passes it the same extras, which
        // decide its title and preferences.
        return Robolectric.buildActivity(PreferenceNestedScreenActivity.class, next).setup().get();
    }

    @Test
    public void nestedScreenOpensWithItsTitleAndItsSettingsReachTheBackgroundJobs() {
        PreferenceNestedScreenActivity notifications = open("pref_screen_notifications");
        assertEquals("Notifications",
                ((Toolbar) notifications.findViewById(R.id.toolbar)).getTitle().toString());

        // what the list dialog does with the chosen entry
        ((ListPreference) fragment(notifications).findPreference("notifications_schedule")).setValue("week");
        // read as MidnightUpdateWorker and MainBroadcastReceiver read it
        assertEquals("week", new AppPreferences(notifications, "home").getString("notifications_schedule", "day"));

        // Each open() builds a fresh top settings screen before opening the next nested one.
        PreferenceNestedScreenActivity measurements = open("pref_screen_measurements");
        ((ListPreference) fragment(measurements).findPreference("weight_metrics")).setValue("pound");
        // read as the weight screen reads it
        assertEquals("pound", ServiceLocator.getDataStore().getSettings().getString("weight_metrics", "gram"));
    }
}
