/*
 * Wires a navigation drawer into a BaseDrawerActivity. setup looks up the DrawerLayout and the top
 * menu, installs an ActionBarDrawerToggle whose icon is a PulsingDotDrawable, and registers this
 * helper as the click listener for each menu row. A tap closes the drawer, and onClick maps the
 * row id to an Intent that launchActivity starts 250 ms later through a Handler. The activity
 * forwards configuration changes, options items, back presses and syncState calls here, and all of
 * them need setup to have run first, because the views and the toggle are null until then. The
 * news dot is shared state: setNewsHighlight shows it on the toggle icon, and opening news hides
 * it both there and on the news row.
 */
package com.rendalio.enfree.duedate.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.BaseDrawerActivity;
import com.rendalio.enfree.duedate.activities.FAQListActivity;
import com.rendalio.enfree.duedate.activities.MainDrawerActivity;
import com.rendalio.enfree.duedate.activities.NewsActivity;
import com.rendalio.enfree.duedate.activities.PhotosGridActivity;
import com.rendalio.enfree.duedate.activities.PreferencesScreenActivity;
import com.rendalio.enfree.duedate.activities.VideosActivity;
import com.rendalio.enfree.duedate.activities.WeeklyInfoActivity;
import com.rendalio.enfree.duedate.activities.quiz.QuizHomeActivity;
import com.rendalio.enfree.duedate.activities.v2.ArticleActivity;
import com.rendalio.enfree.duedate.activities.weight.WeightActivity;
import com.rendalio.enfree.duedate.views.common.DrawerItemView;
import com.rendalio.enfree.duedate.views.drawables.PulsingDotDrawable;

public class DrawerHelper implements View.OnClickListener {

    /**
     * Set in setup, and each method that uses it needs setup to have run.
     */
    protected DrawerLayout drawerLayout;
    private LinearLayout menuTop;
    /**
     * The icon drawn by the toggle; the news dot shown by setNewsHighlight lives on this drawable.
     */
    private PulsingDotDrawable drawerMenu;

    /*
     * Use this to store current state in bundle
     */
    private int drawerState = 1;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * helper, and launched activities start on that thread.
     */
    private Handler handler = new Handler();
    private BaseDrawerActivity activity;
    private ActionBarDrawerToggle toggle;
    /**
     * Kept so onClick can clear the news row's dot; being public, other code can reach the row
     * too.
     */
    public DrawerItemView newsItem;

    /**
     * Only stores the activity. Views and the toggle are looked up in setup, which must run after
     * the activity's content view is set, because findViewById returns null before then.
     */
    public DrawerHelper(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Launches the activity, optionally after a short delay
     */
    private void launchActivity(final Intent intent, boolean withDelay) {
        // Both branches post instead of starting directly, so startActivity runs after the current
        // click handling returns. The delayed branch waits 250 ms after the post, which gives the
        // drawer close begun in onClick time to run first.
        if (withDelay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Launch Activity for the selected item
                    activity.startActivity(intent);
                }
            }, 250);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Launch Activity for the selected item
                    activity.startActivity(intent);
                }
            });
        }

    }

    /**
     * Mark current menu item as selected
     */
    public void selectItem(int itemIndex) {

        // Indexes 0 to 5 map to home, weekly info, photos, weight, quiz and news. Any other index
        // keeps -1, and the check below then leaves every row alone. For example, selectItem(3)
        // marks the weight row selected. Rows selected earlier are not cleared here.
        int itemId = -1;
        switch (itemIndex) {
            case 0:
                itemId = R.id.item_drawer_home;
                break;
            case 1:
                itemId = R.id.item_drawer_weekly_info;
                break;
            case 2:
                itemId = R.id.item_drawer_photos;
                break;
            case 3:
                itemId = R.id.item_drawer_weight;
                break;
            case 4:
                itemId = R.id.item_drawer_quiz;
                break;
            case 5:
                itemId = R.id.item_drawer_news;
                break;
            default:
                break;
        }
        // menuTop is assigned in setup, so this method must be called after it.
        DrawerItemView view = (DrawerItemView) menuTop.findViewById(itemId);
        if (view != null && itemId != -1) {
            view.setSelected(true);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Pass any configuration change to the drawer toggles
        toggle.onConfigurationChanged(newConfig);
    }

    public void saveState(Bundle outState) {
        outState.putInt("BUNDLE_DRAWER_STATE", drawerState);
    }

    public void setup(Toolbar toolbar, Bundle savedInstanceState) {
        // Looked up first because the toggle below is built around this layout.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        /*
         * Setup the button for toggling the drawer depending on current state
         */
        toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };



        // Replaces the toggle's default arrow icon, so setNewsHighlight can show a dot on it.
        drawerMenu = new PulsingDotDrawable(activity);

        // Set the drawer toggle as the DrawerListener
        toggle.setDrawerArrowDrawable(drawerMenu);
        // Registering the toggle as the listener lets it follow the drawer as it opens and closes.
        // syncState then draws the icon for the drawer's current position.
        drawerLayout.setDrawerListener(toggle);

        // Sync the toggle with the drawer state
        toggle.syncState();

        // Settings, support, tools and videos have click handlers but no index in selectItem, so
        // they can never be shown as selected.
        menuTop = (LinearLayout) activity.findViewById(R.id.drawer_menu_top);
        menuTop.findViewById(R.id.item_drawer_home).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_weekly_info).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_photos).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_weight).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_quiz).setOnClickListener(this);
        menuTop.findViewById(R.id.drawer_settings).setOnClickListener(this);
        menuTop.findViewById(R.id.drawer_support).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_tools).setOnClickListener(this);
        menuTop.findViewById(R.id.item_drawer_videos).setOnClickListener(this);
        // Kept as a field, unlike the other rows, so its dot can be hidden later.
        newsItem = (DrawerItemView) menuTop.findViewById(R.id.item_drawer_news);
        newsItem.setOnClickListener(this);
    }

    public void setNewsHighlight(boolean visible) {
        // Needs setup to have run, since drawerMenu is created there.
        drawerMenu.setDotVisible(visible);
    }

    /**
     * Returns false when the press was used to close an open drawer. Returns true when the drawer
     * was already closed, so the caller can go on with normal back handling.
     */
    public boolean handleBackPressed() {
        /*
        close drawer  if opened
         */
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the toggle consumed the item, which is the home icon it manages; any
     * other item is left for the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the toggle icon from the drawer's current open or closed state.
     */
    public void syncState() {
        // Sync the toggle state
        toggle.syncState();
    }

    /**
     * The drawer closes on every tap, even one whose id matches no case. Only a matched id
     * launches an activity, and always through the 250 ms delayed path.
     */
    @Override
    public void onClick(View v) {

        /*
         * Collapse Drawer
         */
        drawerLayout.closeDrawer(GravityCompat.START, true);

        Intent intent = null;

        switch (v.getId()) {

            case R.id.item_drawer_tools:
                intent = new Intent(activity, ArticleActivity.class);
                // The tools row opens the article screen with article id 1.
                intent.putExtra("articleId", 1);
                break;

            case R.id.item_drawer_home:
                // With CLEAR_TOP and SINGLE_TOP, if MainDrawerActivity is already in the task, the
                // activities above it are finished and it gets the intent through onNewIntent
                // instead of being recreated.
                intent = new Intent(activity, MainDrawerActivity.class);
                // Reset the stack
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case R.id.item_drawer_news:
                // Disable dot for new items
                drawerMenu.setDotVisible(false);
                // The dot is cleared on both the toggle icon and the news row before the news
                // screen opens.
                if (newsItem != null) {
                    newsItem.hideDot();
                }
                intent = new Intent(activity, NewsActivity.class);
                break;

            case R.id.item_drawer_videos:
                intent = new Intent(activity, VideosActivity.class);
                break;

            case R.id.item_drawer_weekly_info:
                intent = new Intent(activity, WeeklyInfoActivity.class);
                break;

            case R.id.item_drawer_weight:
                intent = new Intent(activity, WeightActivity.class);
                break;

            case R.id.item_drawer_photos:
                intent = new Intent(activity, PhotosGridActivity.class);
                break;

            case R.id.item_drawer_quiz:
                intent = new Intent(activity, QuizHomeActivity.class);
                break;

            case R.id.drawer_settings:
                intent = new Intent(activity, PreferencesScreenActivity.class);
                break;
            case R.id.drawer_support:
                intent = new Intent(activity, FAQListActivity.class);
                break;


            default:
                break;
        }
        if (intent != null) {
            launchActivity(intent, true);
        }
    }
}
