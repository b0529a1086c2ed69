package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

/**
 * The "Week N" header above a week's photos in the timeline
 */
public class HeaderWeekView extends FrameLayout {

    private TextView titleView;

    public HeaderWeekView(Context context) {
        super(context);
        // Adds the layout under this view, so the title lookup below finds it.
        LayoutInflater.from(context).inflate(R.layout.view_header_week, this);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setWeek(int week) {
        // The week number fills the format argument of photos_header_week, e.g. 12 for "Week 12".
        titleView.setText(getContext().getString(R.string.photos_header_week, week));
    }
}
