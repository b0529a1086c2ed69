/*
 * Supplies four fixed screens to a pager as framework fragments: OverviewFragment, ReadFragment,
 * CommunityFragment and AlertsFragment at positions 0 to 3.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.rendalio.enfree.duedate.fragments.AlertsFragment;
import com.rendalio.enfree.duedate.fragments.CommunityFragment;
import com.rendalio.enfree.duedate.fragments.OverviewFragment;
import com.rendalio.enfree.duedate.fragments.ReadFragment;

public class MainPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position
     * yet, so newInstance runs once per position while it is kept; a position outside 0 to 3
     * yields null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = OverviewFragment.newInstance();
                break;
            case 1:
                fragment = ReadFragment.newInstance();
                break;
            case 2:
                fragment = CommunityFragment.newInstance();
                break;
            case 3:
                fragment = AlertsFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
