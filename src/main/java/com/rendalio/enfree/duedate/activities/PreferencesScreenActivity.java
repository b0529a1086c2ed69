package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;

/**
 * The settings screen: R.xml.preferences, whose PreferenceScreenPreference entries open the
 * nested screens.
 */
public class PreferencesScreenActivity extends BaseAppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation. After a rotation the FragmentManager restores the fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, PreferencesFragment.create(getPreferencesResId()))
                    .commit();
        }
    }

    /**
     * The preferences XML this screen shows.
     */
    protected int getPreferencesResId()
    {
        return R.xml.preferences;
    }

    /**
     * Inflates the preferences XML given in its "layout" argument; the values go to the default
     * SharedPreferences, which AppPreferences reads.
     */
    public static class PreferencesFragment extends PreferenceFragment
    {
        /**
         * The id goes in the arguments, because those survive when the system recreates the
         * fragment.
         */
        static PreferencesFragment create(int layoutResId)
        {
            PreferencesFragment fragment = new PreferencesFragment();
            Bundle args = new Bundle();
            args.putInt("layout", layoutResId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(getArguments().getInt("layout"));
        }
    }
}
