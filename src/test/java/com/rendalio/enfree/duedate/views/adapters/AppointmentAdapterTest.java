/*
 * Checks that tapping a bound appointment row does nothing while no click listener is set. Once a
 * listener is set, the tap passes it the bound appointment.
 */
package com.rendalio.enfree.duedate.views.adapters;

import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import com.prirero.app.model.dataobjects.Appointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppointmentAdapterTest {

    @Test
    public void aTapIsIgnoredUntilAListenerIsSet() {
        Appointment appointment = new Appointment();
        AppointmentAdapter adapter = new AppointmentAdapter(Collections.singletonList(appointment));
        AppointmentAdapter.AppointmentViewHolder holder =
                adapter.createAppointmentViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindAppointment(holder, 0);
        // A tap before any listener exists. The test errors here unless the adapter tolerates the
        // missing listener.
        holder.itemView.performClick();

        // A one-element array lets the lambda record a result, since captured locals must be
        // effectively final.
        final Appointment[] tapped = new Appointment[1];
        adapter.setOnItemClickListener(item -> tapped[0] = item);
        holder.itemView.performClick();
        // assertSame: the listener receives the very object that is in the list.
        assertSame(appointment, tapped[0]);
    }
}
