/*
 * Shows the social profile screen by inflating fragment_social_profile through ThemedInflater into
 * the given container and keeping the root view; it adds no behaviour of its own.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemedInflater;

public class SocialProfileFragment extends Fragment {
    private View rootView;

    public SocialProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so an instance is the same as one the framework rebuilds through the
     * empty constructor.
     */
    public static Fragment newInstance() {
        return new SocialProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ThemedInflater.inflateThemed(inflater, container, R.layout.fragment_social_profile);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
