/*
 * Fills the inflated container with up to three WeekVideosBundleItemView rows, rebuilding from
 * scratch on each setVideos call and hiding the divider of the final row shown.
 */
package com.rendalio.enfree.duedate.views.bundles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Video;

import java.util.List;

public class WeekVideosBundleView extends FrameLayout {

    private LinearLayout container;

    public WeekVideosBundleView(Context context) {
        super(context);
        initViews();
    }

    public WeekVideosBundleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeekVideosBundleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_bundle_videos, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    public void clearVideos() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Existing rows are dropped first, so repeated calls never stack rows.
     */
    public void setVideos(List<Video> videos) {
        container.removeAllViews();

        // Caps the rows at three: 5 videos show the first 3, 2 videos show 2, and an empty list
        // adds nothing.
        int count = Math.min(videos.size(), 3);

        for (int i = 0; i < count; i++) {
            WeekVideosBundleItemView view = new WeekVideosBundleItemView(getContext());
            view.setVideo(videos.get(i));

            // Compares with the capped count, so with 5 videos the third row's divider is hidden.
            if (i == count - 1) {
                view.setLast();
            }

            container.addView(view);
        }
    }
}
