/*
 * Shows a vertical list of alerts. onCreateView inflates the themed layout and keeps its
 * RecyclerView; onViewCreated, which the framework calls afterwards, gives the list a linear
 * layout manager and a new AlertAdapter.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemedInflater;
import com.rendalio.enfree.duedate.views.adapters.AlertAdapter;

public class AlertsFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;

    public AlertsFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are stored, so every instance starts out the same.
     */
    public static Fragment newInstance() {
        return new AlertsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ThemedInflater.inflateThemed(inflater, container, R.layout.fragment_alerts);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager uses the view's context; recyclerView is already set because
        // onCreateView has returned by this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        AlertAdapter adapter = new AlertAdapter();
        recyclerView.setAdapter(adapter);
    }
}
