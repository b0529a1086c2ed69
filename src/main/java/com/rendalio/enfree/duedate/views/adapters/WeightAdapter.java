/*
 * Lists weight entries in the reverse of the order held by the calculator. Each row shows the
 * week, the date, the weight with its unit and the change from the original weight, labelled Gain
 * or Loss. The list is empty until setCalculator is called. A holder kept in each row's tag saves
 * the view lookups when rows are recycled.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;

import java.util.Collections;
import java.util.LinkedList;

public class WeightAdapter extends BaseAdapter {

    private LinkedList<Weight> weights = new LinkedList<>();

    /**
     * The calculator's list is copied into a new LinkedList before reversing, so only the copy
     * changes order.
     */
    public void setCalculator(WeightCalculator calculator) {
        weights = new LinkedList<>(calculator.mWeights);
        Collections.reverse(weights);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (position >= weights.size())
            return null;
        return weights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightViewHolder holder;
        // The holder is stored in the view's tag, so findViewById runs only once for each inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weight_list_item, null, false);
            holder = new WeightViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeightViewHolder) convertView.getTag();
        }

        Weight weight = (Weight) getItem(position);
        holder.bind(weight);

        return convertView;
    }

    private class WeightViewHolder {
        private final TextView weekText;
        private final TextView dateText;
        private final TextView weightText;
        private final TextView changeText;

        public WeightViewHolder(View itemView) {
            weekText = (TextView) itemView.findViewById(R.id.weight_weeks);
            dateText = (TextView) itemView.findViewById(R.id.weight_date);
            weightText = (TextView) itemView.findViewById(R.id.weight_number);
            changeText = (TextView) itemView.findViewById(R.id.weight_element_change);
        }

        public void bind(Weight weight) {
            weekText.setText(String.format("Week %s", weight.mWeightWeek, weight.mWeightMonth));
            dateText.setText(weight.getDateString());
            weightText.setText(weight.getWeightAsStringWithExt());

            String deltaString = weight.getDeltaFromOriginalAsString();
            // A delta of exactly zero takes the gain branch and gets a leading plus sign.
            boolean positiveDelta = weight.getDeltaFromOriginal() >= 0;
            String formattedDelta;
            if (positiveDelta) {
                formattedDelta = String.format("+%s Gain", deltaString);
            } else {
                formattedDelta = String.format("%s Loss", deltaString);
            }

            changeText.setText(formattedDelta);
        }
    }

}
