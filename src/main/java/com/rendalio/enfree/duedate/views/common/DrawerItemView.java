package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

/**
 * One row of the navigation drawer: a label (android:text) and a count badge. The row's
 * background shows its selected state.
 */
public class DrawerItemView extends LinearLayout {

    private TextView badge;

    public DrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_drawer_item, this);
        // Must come after inflate, or the badge lookup finds nothing.
        badge = (TextView) findViewById(R.id.badge);

        // Asks only for android:text, so that attribute sits at index 0 of the array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            ((TextView) findViewById(R.id.label)).setText(a.getText(0));
        } finally {
            // Recycled in finally so the array is returned even if setting the label throws.
            a.recycle();
        }
    }

    public void setBadgeCount(int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    public void clearBadge() {
        // Drops the count as well, unlike hideDot, so a later setBadgeCount starts fresh.
        badge.setText(null);
        badge.setVisibility(View.GONE);
    }

    /**
     * Hides the badge and keeps its count.
     */
    public void hideDot() {
        badge.setVisibility(View.GONE);
    }
}
