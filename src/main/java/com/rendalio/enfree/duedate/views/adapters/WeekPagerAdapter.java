/*
 * Backs a pager with two fixed pages: position 0 is WeekMotherFragment and position 1 is
 * WeekBabyFragment, each made by its newInstance factory when FragmentPagerAdapter first needs
 * that page. Because getCount is 2, the pager never asks for the null default branch.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.rendalio.enfree.duedate.fragments.WeekBabyFragment;
import com.rendalio.enfree.duedate.fragments.WeekMotherFragment;

public class WeekPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    public WeekPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WeekMotherFragment.newInstance();
            case 1:
                return WeekBabyFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
