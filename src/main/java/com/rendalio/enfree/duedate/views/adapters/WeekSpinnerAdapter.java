/*
 * Spinner adapter over a list of week numbers, showing each number through the week_title string.
 * The closed spinner and its dropdown use different layouts, and each must contain a TextView with
 * id spinner_text. Recycled views are reused as they are, and only their text is rewritten.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

import java.util.List;

public class WeekSpinnerAdapter extends ArrayAdapter<Integer> {

    public WeekSpinnerAdapter(Context context, List<Integer> objects) {
        // This layout is the dropdown one, but both overrides inflate their own layouts, so
        // neither method uses the layout given to the superclass.
        super(context, R.layout.spinner_dropdown_list_item_36dp, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_list_item_36dp, parent, false);
        }
        Integer week = getItem(position);
        TextView weekText = (TextView) view.findViewById(R.id.spinner_text);
        // week_title must take one format argument; here the Integer from the list fills it.
        weekText.setText(getContext().getResources().getString(R.string.week_title, week));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list_item_36dp, parent, false);
        }
        Integer week = getItem(position);
        TextView weekText = (TextView) view.findViewById(R.id.spinner_text);
        weekText.setText(getContext().getResources().getString(R.string.week_title, week));
        return view;
    }

}
