/*
 * Lists the videos of the current pregnancy week: the week comes from the stored due date and is
 * handed to a VideosAdapter, which pages through its videos with a loading footer. setLoading is
 * public so the ad step before playback can cover the list.
 */
package com.rendalio.enfree.duedate.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.adapters.VideosAdapter;
import com.rendalio.enfree.duedate.views.common.FooterLoadingView;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.PregnancyInfo;

/**
 * The videos of the current pregnancy week, paged; a tap shows an interstitial ad, then plays.
 */
public class VideosActivity extends BaseAppCompatActivity {

    /**
     * Kept so onDestroy can unregister it.
     */
    private VideosAdapter adapter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.videos_title);
        loadingView = findViewById(R.id.loading);

        // Needs a stored due date; the week is how many weeks have passed before it.
        int week = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate()).getPassedWeeks().weeks;
        FooterLoadingView footer = new FooterLoadingView(this);
        ListView list = (ListView) findViewById(R.id.list);
        // Added before setAdapter, which older ListViews require; false keeps the footer from
        // being selectable.
        list.addFooterView(footer, null, false);
        adapter = new VideosAdapter(week);
        adapter.setFooter(footer);
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no late result reaches the destroyed screen.
        adapter.unregister();
        super.onDestroy();
    }

    /**
     * Covers the list while an ad loads before a video.
     */
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden cover takes no space.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
