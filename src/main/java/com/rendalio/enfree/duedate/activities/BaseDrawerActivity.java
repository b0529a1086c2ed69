/*
 * Adds a navigation drawer to the base screen and updates a news badge on it from a stored article
 * count. The DrawerHelper is created in onCreate. Back presses, configuration changes, menu items,
 * state saving and post-create sync all go through it, so a subclass must call drawer.setup once
 * its layout exists. The activity registers on the shared bus while it is alive so that
 * new-article events can refresh the badge.
 */
package com.rendalio.enfree.duedate.activities;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.rendalio.enfree.duedate.views.DrawerHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.IntRef;

@SuppressLint("Registered")
public class BaseDrawerActivity extends BaseAppCompatActivity
{
    /**
     * Assigned in onCreate; the lifecycle methods below use it without a null check.
     */
    protected DrawerHelper drawer;

    @Override
    protected void onDestroy()
    {
        // Unregisters before super.onDestroy, which balances the registration made in onCreate.
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    private void updateNewsBadge()
    {
        if (drawer == null) {
            return;
        }

        // The count comes from persisted settings and defaults to 0. For example, a stored value
        // of 3 turns on the highlight and sets badge 3, while 0 turns the highlight off and clears
        // the badge.
        int count = ServiceLocator.getDataStore().getSettings()
                .getInt("count_badge_articles_v2_key", 0);
        if (count == 0) {

            drawer.setNewsHighlight(false);
            if (drawer.newsItem != null) {
                drawer.newsItem.clearBadge();
            }

        } else {

            drawer.setNewsHighlight(true);
            if (drawer.newsItem != null) {
                drawer.newsItem.setBadgeCount(count);
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Default back handling runs only when the drawer returns true.
        if (drawer.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        drawer.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        drawer = new DrawerHelper(this);

        // A failure to register is logged rather than thrown, so the screen still opens without
        // bus updates.
        try {
            BusProvider.getBus().register(this);
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (drawer.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, once any saved state has been restored, so the drawer
        // toggle matches the drawer's current open state.
        drawer.syncState();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updateNewsBadge();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The drawer writes its state before super, so both end up in the same bundle.
        drawer.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The event's value is ignored and the count is read again from settings.
     */
    public void onNewArticlesEvent(IntRef event)
    {
        updateNewsBadge();
    }
}
