/*
 * Lists measurements in a RecyclerView, one code-built MeasurementItemView per row showing its
 * title, and reports a tapped row's Measurement to the listener given to setClickListener. The
 * list is held by reference, not copied.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.Measurement;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.common.MeasurementItemView;

import java.util.List;

public class MeasurementAdapter extends RecyclerView.Adapter<MeasurementAdapter.MeasurementViewHolder> {

    private List<Measurement> measurements;
    private ItemClickListener<Measurement> clickListener;

    public MeasurementAdapter(List<Measurement> measurements){
        this.measurements = measurements;
    }

    @Override
    public MeasurementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code at full width and wrapped height; the holder then finds
        // R.id.title inside the view.
        MeasurementItemView itemView = new MeasurementItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new MeasurementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MeasurementViewHolder holder, int position) {
        final Measurement measurement = measurements.get(position);
        holder.title.setText(measurement.getTitle());
        // The listener field is read at click time, so setClickListener must have been called
        // before the first tap. The measurement is the one bound here and stays fixed until the
        // holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(measurement);
            }
        });
    }

    public void setClickListener(ItemClickListener<Measurement> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the RecyclerView shows
     * the new list.
     */
    public void setMeasurements(List<Measurement> measurements) {
        this.measurements = measurements;
    }

    @Override
    public int getItemCount() {
        return measurements == null ? 0 : measurements.size();
    }

    public class MeasurementViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        public MeasurementViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
