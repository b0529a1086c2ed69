package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;

/**
 * A nested settings screen, started by PreferenceScreenPreference with the extras "layout" (the
 * preferences XML) and "title" (may be null).
 */
public class PreferenceNestedScreenActivity extends PreferencesScreenActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate calls getPreferencesResId, which reads the "layout" extra then.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A null title keeps the screen's default title.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected int getPreferencesResId()
    {
        // Without the extra, this returns 0.
        return getIntent().getIntExtra("layout", 0);
    }
}
