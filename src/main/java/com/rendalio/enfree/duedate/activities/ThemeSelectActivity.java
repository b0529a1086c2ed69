/*
 * Shows the theme swatches in a four-column grid with the stored choice marked, and on a tap saves
 * the new index and recreates itself so this screen redraws in the new theme.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.adapters.ThemePickerAdapter;
import com.sromku.common.ServiceLocator;
import com.sromku.common.prefs.PrefsHelper;

/**
 * The theme picker: 12 swatches; a choice is stored in "pref_key_theme" as the theme's index and
 * this screen is recreated in it. Screens opened next take it in BaseAppCompatActivity.
 */
public class ThemeSelectActivity extends BaseAppCompatActivity implements
        ThemePickerAdapter.ThemeSelectedListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The index is stored as a string; with none stored the first swatch, 0, is marked, and
        // "3" marks swatch 3.
        String theme = PrefsHelper.getString("pref_key_theme", null, this);
        RecyclerView recycler = (RecyclerView)findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(new ThemePickerAdapter(this, theme == null ? 0 : Integer.parseInt(theme)));
    }

    @Override
    public void onThemeSelected(int position)
    {
        // Written as a string because onCreate reads it back with getString and parseInt.
        ServiceLocator.getDataStore().getSettings().put("pref_key_theme", String.valueOf(position));
        // recreate rebuilds this screen so it takes the new theme at once.
        recreate();
    }
}
