/*
 * Shows a list of Doctor records as DoctorItemView rows that display each title, and passes a
 * tapped row's doctor to the ItemClickListener. The list is held by reference. setDoctors swaps
 * the reference without notifying the RecyclerView, and getItemCount treats a null list as empty.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.Doctor;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.common.DoctorItemView;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter {


    private List<Doctor> doctors;
    private ItemClickListener<Doctor> listener;


    public DoctorAdapter(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDoctorViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDoctor((DoctorViewHolder) holder, position);
    }

    public DoctorViewHolder createDoctorViewHolder(ViewGroup parent, int viewType) {

        DoctorItemView view = new DoctorItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DoctorViewHolder(view);
    }

    public void bindDoctor(DoctorViewHolder holder, int position) {
        // The doctor is captured per bind, and the click listener is replaced each time, so a
        // recycled row reports the record it currently shows.
        final Doctor doctor = doctors.get(position);

        holder.titleView.setText(doctor.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so setOnItemClickListener must have been
                // called before the user taps.
                listener.onItemClick(doctor);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<Doctor> listener) {
        this.listener = listener;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindDoctor is never reached with a null list.
        return doctors == null ? 0 : doctors.size();
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
