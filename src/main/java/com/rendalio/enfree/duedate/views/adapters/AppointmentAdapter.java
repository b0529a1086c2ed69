/*
 * Shows a list of Appointment objects as AppointmentItemView rows that display each title, and
 * passes a tapped row's appointment to an optional ItemClickListener. The adapter keeps the
 * caller's list by reference. setAppointments only swaps that reference, so the RecyclerView shows
 * the new list after the caller's notify call.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.Appointment;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.common.AppointmentItemView;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter {


    private List<Appointment> appointments;
    private ItemClickListener<Appointment> listener;

    public AppointmentAdapter(List<Appointment> appointments) {
        this.appointments = appointments;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppointmentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppointment((AppointmentViewHolder) holder, position);
    }

    public AppointmentViewHolder createAppointmentViewHolder(ViewGroup parent, int viewType) {

        AppointmentItemView view = new AppointmentItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AppointmentViewHolder(view);
    }

    public void bindAppointment(AppointmentViewHolder holder, int position) {
        // Each bind fetches the appointment by position and sets a new click listener, so a
        // recycled row always reports the appointment it currently shows.
        final Appointment appointment = appointments.get(position);

        holder.titleView.setText(appointment.getTitle());

        // The listener field is read at click time, so a listener set after binding still receives
        // taps on rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (listener != null) {
                    listener.onItemClick(appointment);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<Appointment> listener) {
        this.listener = listener;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until a list is supplied.
        return appointments == null ? 0 : appointments.size();
    }

    public class AppointmentViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
