/*
 * Feeds a RecyclerView a fixed set of 20 AlertView rows, titled by position from "Title 0" through
 * "Title 19", without reading any data source. onCreateViewHolder builds each AlertView in code at
 * full width and wrapped height. onBindViewHolder casts the holder back to AlertViewHolder before
 * setting the title.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.cards.AlertView;

public class AlertAdapter extends RecyclerView.Adapter {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlertViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlert((AlertViewHolder) holder, position);
    }

    public AlertViewHolder createAlertViewHolder(ViewGroup parent, int viewType) {

        AlertView view = new AlertView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AlertViewHolder(view);
    }

    public void bindAlert(AlertViewHolder holder, int position) {
        holder.titleView.setText("Title " + position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so bind positions run from 0 to 19.
        return 20;
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public AlertViewHolder(View itemView) {
            super(itemView);
            // Looks up R.id.title inside the AlertView, so that view must contain a TextView with
            // this id for bindAlert to set text.
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }

    }
}
