/*
 * Checks that an integer-backed text preference, attached to a screen so it has storage, ends with
 * 12 stored after the entries "12.7", "" and "twelve". That shows the empty and non-numeric
 * entries leave the stored number alone.
 */
package com.rendalio.enfree.duedate.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class IntEditTextPreferenceTest {

    @Test
    public void anEmptyOrNonNumericEntryKeepsTheStoredNumber() {
        Context context = RuntimeEnvironment.getApplication();
        // The manager is built by reflection. It then creates the screen that gives the preference
        // its manager, and with it somewhere to persist.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context));
        IntEditTextPreference preference = new IntEditTextPreference(context);
        preference.setKey("number");
        manager.createPreferenceScreen(context).addPreference(preference);

        // as the dialog's OK hands over the field's text
        preference.setText("12.7");
        preference.setText("");
        preference.setText("twelve");
        // A default of -1 means a missing key fails the test instead of passing.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(context).getInt("number", -1));
    }
}
