/*
 * Stacks one WeekDailyTipsBundleItemView per daily tip inside the inflated container, rebuilding
 * every row on each setDailyTips call and hiding the divider of the final row.
 */
package com.rendalio.enfree.duedate.views.bundles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.DailyTip;

import java.util.List;

public class WeekDailyTipsBundleView extends FrameLayout {

    private LinearLayout container;

    public WeekDailyTipsBundleView(Context context) {
        super(context);
        initViews();
    }

    public WeekDailyTipsBundleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeekDailyTipsBundleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_bundle_daily_tips, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    public void clearTips() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setDailyTips(List<DailyTip> dailyTipList) {
        // Rows are never reused: earlier rows are discarded first, so repeated calls never stack
        // and each new row starts with fresh image fade state.
        container.removeAllViews();

        // An empty list leaves the container empty and no row gets setLast.
        int count = dailyTipList.size();

        for (int i = 0; i < count; i++) {
            WeekDailyTipsBundleItemView view = new WeekDailyTipsBundleItemView(getContext());
            view.setDailyTip(dailyTipList.get(i));

            // Only the final row loses its divider; with 4 tips that is index 3.
            if (i == count - 1) {
                view.setLast();
            }

            container.addView(view);
        }
    }
}
