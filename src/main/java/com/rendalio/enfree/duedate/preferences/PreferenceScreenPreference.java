/*
 * Defines a preference row that opens PreferenceNestedScreenActivity with a layout, title and key
 * read from its XML attributes. Every constructor passes its attributes to readAttributes. That
 * method stores them in fields and installs a click listener that reads those fields when the row
 * is clicked.
 */
package com.rendalio.enfree.duedate.preferences;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.rendalio.enfree.duedate.activities.PreferenceNestedScreenActivity;

/**
 * Custom preference to create nested preference screens
 */
public class PreferenceScreenPreference extends Preference {

    /**
     * Resolved title string; stays null when the title attribute is missing or is not a resource
     * reference.
     */
    private String titleText;
    private String preferenceKey;
    /**
     * Layout resource for the nested screen; 0 means none was given, and clicks are then not
     * handled.
     */
    private int layoutResId;

    public PreferenceScreenPreference(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PreferenceScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public PreferenceScreenPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public PreferenceScreenPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, AttributeSet attrs) {

        // Without attributes nothing is read and no click listener is set, so a preference built
        // only in code does nothing when clicked.
        if (attrs == null) {
            return;
        }

        // The title is only taken as a resource id; a literal title string yields 0 and leaves
        // titleText null.
        int titleResId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "title", 0);
        if (titleResId != 0) {
            titleText = context.getResources().getString(titleResId);
        }
        preferenceKey = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "key");
        // The layout comes from a separate custom namespace rather than the android one, with 0
        // when it is absent.
        layoutResId = attrs.getAttributeResourceValue("http://prirero.com", "layout", 0);

        setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Starting the screen needs an Activity context; returning false otherwise reports
                // the click as not handled.
                if (layoutResId != 0 && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent nextScreen = new Intent(context, PreferenceNestedScreenActivity.class);
                    nextScreen.putExtra("layout", layoutResId);
                    nextScreen.putExtra("title", titleText);
                    nextScreen.putExtra("key", preferenceKey);

                    activity.startActivity(nextScreen);

                    return true;
                }
                return false;
            }
        });
    }
}
