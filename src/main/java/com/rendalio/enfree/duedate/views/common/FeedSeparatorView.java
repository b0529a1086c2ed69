package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

/**
 * Feed row that titles the group of cards below it, e.g. "Week 12".
 */
public class FeedSeparatorView extends LinearLayout {

    private final TextView titleView;

    public FeedSeparatorView(Context context) {
        // Every constructor ends in the three-argument one, so each inflates the same layout.
        this(context, null);
    }

    public FeedSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout is added under this view and the title lookup below
        // finds it.
        LayoutInflater.from(context).inflate(R.layout.view_feed_separator, this, true);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        // Replaces the whole title text; a null title shows an empty row.
        titleView.setText(title);
    }
}
