/*
 * Shows a staggered grid of placeholder items. The layout is inflated through an inflater cloned
 * onto a ContextThemeWrapper carrying the current theme id. The grid gets a 4 dp spacing
 * decoration, and the layout manager's scroll state is saved and restored under LIST_STATE_KEY.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.adapters.PlaceholderAdapter;
import com.rendalio.enfree.duedate.views.decorations.HeaderSpacingDecoration;

public class ReadFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;

    public ReadFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new ReadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container.getContext() supplies the theme here and the sizes below, so this fragment
        // needs a non-null parent container.
        rootView = inflater.cloneInContext(new ContextThemeWrapper(container.getContext(), ThemeHelper.getCurrentThemeResId(container.getContext())))
                .inflate(R.layout.fragment_read, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);


        // 4 dp converted to pixels for the spacing decoration.
        final int MARGIN_SIZE = UiHelper.dpToPx(container.getContext(), 4);
        // The column count is read again on every view creation, so rotating rebuilds the grid
        // with 2 columns in landscape and 1 in portrait.
        final int NUMBER_OF_COLUMNS = UiHelper.isLandscape(container.getContext()) ? 2 : 1;

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(NUMBER_OF_COLUMNS, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new HeaderSpacingDecoration(getActivity(), MARGIN_SIZE));
        recyclerView.setLayoutManager(layoutManager);

        PlaceholderAdapter adapter = new PlaceholderAdapter();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save list state; a fragment restored without its view has no list to save
        if (recyclerView != null) {
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("LIST_STATE_KEY", listState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null) {
            // Retrieve list state
            Parcelable listState = savedInstanceState.getParcelable("LIST_STATE_KEY");
            // This callback runs after onCreateView, so recyclerView and its layout manager
            // already exist here.
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }
}
