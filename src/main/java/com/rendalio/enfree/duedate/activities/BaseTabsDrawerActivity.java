/*
 * Drawer screen whose body is a four-tab pager. Each tab icon is a BadgeDrawable, and the third
 * and fourth tabs start with their badge showing. The pager and the tab strip are linked both
 * ways: swiping moves the tab indicator and updates icon alpha through TabAlphaHelper, and tapping
 * a tab moves the pager and hides that tab's badge. The app bar reports expanded or collapsed
 * states to this activity, but neither state does anything yet.
 */
package com.rendalio.enfree.duedate.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.TabAlphaHelper;
import com.rendalio.enfree.duedate.views.adapters.MainPagerAdapter;
import com.rendalio.enfree.duedate.views.common.ControllableAppBarLayout;
import com.rendalio.enfree.duedate.views.drawables.BadgeDrawable;

@SuppressLint("Registered")
public class BaseTabsDrawerActivity extends BaseDrawerActivity
        implements ControllableAppBarLayout.AppBarStateListener
{
    private ViewPager viewPager;
    private ControllableAppBarLayout appBarLayout;
    private TabLayout tabLayout;

    @Override
    public void onStateChanged(ControllableAppBarLayout.AppBarState state)
    {
        switch (state) {
            case EXPANDED:
                break;
            case COLLAPSED:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_tabs);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        appBarLayout = (ControllableAppBarLayout)findViewById(R.id.app_bar);
        // The listener is registered before the drawer is set up, so any state change reported
        // afterward reaches onStateChanged.
        appBarLayout.setOnStateChangeListener(this);
        drawer.setup(toolbar, savedInstanceState);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.guest);

        // Tabs
        viewPager = (ViewPager)findViewById(R.id.pager);
        tabLayout = (TabLayout)findViewById(R.id.tabs);

        // Setup tab layout
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.md_amber_600));

        // Every tab gets a BadgeDrawable icon, and onTabSelected depends on that when it casts
        // tab.getIcon().
        tabLayout.addTab(
                tabLayout.newTab()
                        .setIcon(BadgeDrawable.create(R.drawable.ic_face_white, this)));

        tabLayout.addTab(
                tabLayout.newTab()
                        .setIcon(BadgeDrawable.create(R.drawable.ic_reader_white_24dp, this)));

        tabLayout.addTab(
                tabLayout.newTab()
                        .setIcon(BadgeDrawable.create(R.drawable.ic_group_white, this)
                                .setBadgeVisible(true)));

        tabLayout.addTab(
                tabLayout.newTab()
                        .setIcon(BadgeDrawable.create(R.drawable.ic_notifications_white, this)
                                .setBadgeVisible(true)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Setup view pager
        viewPager.setVisibility(View.VISIBLE);
        // The adapter's page order has to match the four tabs added above, because tab positions
        // are used directly as pager indices.
        viewPager.setAdapter(new MainPagerAdapter(getFragmentManager()));

        // Listeners
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new TabAlphaHelper.TabPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // A tab's badge is cleared only when the tab becomes selected; reselecting a tab
                // or swiping away leaves the other badges as they are.
                viewPager.setCurrentItem(tab.getPosition());
                BadgeDrawable badgeDrawable = (BadgeDrawable)tab.getIcon();
                badgeDrawable.setBadgeVisible(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // Icon alpha is set for page 0 only on first creation; on recreation the page-change
        // listener applies it for the restored page.
        if (savedInstanceState == null) {
            TabAlphaHelper.updateTabIconAlpha(tabLayout, 0);
        }
    }
}
