package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

/**
 * One medication row: its title.
 */
public class MedicationItemView extends FrameLayout {

    public MedicationItemView(Context context) {
        super(context);
        // Inflates the row layout straight into this view, which becomes its parent.
        inflate(getContext(), R.layout.view_medication_item, this);
    }
}
