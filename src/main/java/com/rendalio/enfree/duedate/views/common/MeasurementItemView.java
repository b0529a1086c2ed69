package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

/**
 * One measurement row: its title.
 */
public class MeasurementItemView extends FrameLayout {

    public MeasurementItemView(Context context) {
        super(context);
        // Inflates the row layout straight into this view, which becomes its parent.
        inflate(getContext(), R.layout.view_measurement_item, this);
    }
}
