/*
 * Backs a three-page pager: Explore is at position 0, Bookmarks at 1 and SocialProfile at 2.
 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
 * position, so each call creates a new instance.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.rendalio.enfree.duedate.fragments.BookmarksFragment;
import com.rendalio.enfree.duedate.fragments.ExploreFragment;
import com.rendalio.enfree.duedate.fragments.SocialProfileFragment;

public class TabsPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ExploreFragment.newInstance();
            case 1:
                return BookmarksFragment.newInstance();
            case 2:
                return SocialProfileFragment.newInstance();
        }

        // Reached only for positions outside 0 to 2, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem.
        return 3;
    }

}
