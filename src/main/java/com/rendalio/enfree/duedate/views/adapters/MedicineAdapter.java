/*
 * Shows medicines as rows in a RecyclerView, each a code-built MedicationItemView carrying the
 * medicine's title, and passes a tapped row's Medicine to the listener from setClickListener.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.Medicine;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.common.MedicationItemView;

import java.util.List;

public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.MedicineViewHolder> {

    private List<Medicine> medicines;
    private ItemClickListener<Medicine> clickListener;

    public MedicineAdapter(List<Medicine> medicines) {
        this.medicines = medicines;
    }

    @Override
    public MedicineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row view is created in code, filling the width and wrapping its content in height.
        MedicationItemView itemView = new MedicationItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new MedicineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MedicineViewHolder holder, int position) {
        final Medicine medicine = medicines.get(position);
        holder.title.setText(medicine.getTitle());
        // Each bind installs a new listener that captures this position's medicine; clickListener
        // is read only when the tap happens, so it must be set by then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(medicine);
            }
        });
    }

    public void setClickListener(ItemClickListener<Medicine> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference without any notify call, so the caller triggers the refresh. A
     * null list shows no rows, because getItemCount maps null to 0.
     */
    public void setMedicines(List<Medicine> medicines) {
        this.medicines = medicines;
    }

    @Override
    public int getItemCount() {
        return medicines == null ? 0 : medicines.size();
    }

    public class MedicineViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        public MedicineViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
