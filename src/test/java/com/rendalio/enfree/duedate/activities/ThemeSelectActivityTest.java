/*
 * Tests the theme picker: it lists 12 colours, a tap stores the chosen index under pref_key_theme,
 * and a screen created afterwards takes that theme's primary colour.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.sromku.common.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the final colour
        // integer.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void pickedThemeIsStoredAndTakenByScreensOpenedNext() {
        ThemeSelectActivity picker = Robolectric.setupActivity(ThemeSelectActivity.class);
        RecyclerView recycler = (RecyclerView) picker.findViewById(R.id.recycler);
        assertEquals(12, recycler.getAdapter().getItemCount());

        recycler.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.color_selector_button).performClick();

        // The pick is stored as the index in string form, so the tap at position 5 stores "5".
        assertEquals("5", PrefsHelper.getString("pref_key_theme", null, picker));
        // The activity is created after the pick, so its theme is chosen from the stored value.
        FAQListActivity next = Robolectric.setupActivity(FAQListActivity.class);
        assertEquals(ThemeHelper.getPrimaryColorAt(next, 5), primaryColor(next));
    }
}
