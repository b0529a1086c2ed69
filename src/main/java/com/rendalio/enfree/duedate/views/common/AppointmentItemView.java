/*
 * Inflates the appointment item layout into this FrameLayout. It has only the Context constructor,
 * so it must be created in code, not from XML.
 */
package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

/**
 * One appointment row: its title.
 */
public class AppointmentItemView extends FrameLayout {

    public AppointmentItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_appointment_item, this);
    }
}
