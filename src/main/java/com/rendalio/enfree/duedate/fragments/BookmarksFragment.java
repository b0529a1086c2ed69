/*
 * Shows the bookmarks screen, whose options button opens a popup menu inflated from
 * bookmark_item_menu and anchored to that button. A new PopupMenu is built on every click, and a
 * tap on any of its items is reported as handled.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemedInflater;

public class BookmarksFragment extends Fragment {
    private View rootView;
    private View optionsButton;

    public BookmarksFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new BookmarksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ThemedInflater.inflateThemed(inflater, container, R.layout.fragment_bookmarks);

        optionsButton = rootView.findViewById(R.id.options);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), optionsButton);
                popupMenu.getMenuInflater().inflate(R.menu.bookmark_item_menu, popupMenu.getMenu());
                popupMenu.show();
                // The item listener is set after show(), which is enough because an item can only
                // be tapped once the menu is on screen.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        item.getItemId();
                        // Returning true tells PopupMenu the tap was consumed, so no further
                        // handling follows for any item.
                        return true;
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
