package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

/**
 * One diary row: its title.
 */
public class DiaryItemView extends FrameLayout {

    public DiaryItemView(Context context) {
        super(context);
        // Inflates the row layout straight into this view, which becomes its parent.
        inflate(getContext(), R.layout.view_diary_item, this);
    }
}
