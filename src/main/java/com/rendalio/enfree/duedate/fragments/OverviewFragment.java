/*
 * Main feed screen: a ListView fed by FeedAdapter sits under a parallax widget pager, wrapped in
 * pull-to-refresh. Each view creation and each pull either registers a new user with the server
 * or, for a registered user, runs the decision engine's updater. The server reply comes through
 * onResponse into handleUserResponse, which finishes registration and starts syncing. Scroll
 * state, header offset and pager page are kept in fields across view teardown and in the Bundle
 * across recreation.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rendalio.enfree.duedate.MyApplication;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.worker.SyncWorker;
import com.rendalio.enfree.duedate.helpers.CustomSwipeRefreshLayout;
import com.rendalio.enfree.duedate.helpers.ParallaxHeaderScrollListener;
import com.rendalio.enfree.duedate.helpers.ThemedInflater;
import com.rendalio.enfree.duedate.views.adapters.FeedAdapter;
import com.rendalio.enfree.duedate.views.widgets.StackWidgetsPagerView;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.User;
import com.sromku.server.Server;

import java.util.Map;

public class OverviewFragment
            extends Fragment
            implements SwipeRefreshLayout.OnRefreshListener, Server.Response {

    private FeedAdapter feedAdapter;
    private ListView listView;
    private StackWidgetsPagerView widgetsPager;
    private CustomSwipeRefreshLayout refreshLayout;
    private User user;
    /**
     * -1 means there is no page to jump to; only a positive value triggers the delayed jump in
     * onCreateView, so page 0 is never scheduled.
     */
    private int pendingPage = -1;

    private View rootView;

    private Parcelable listState;

    /**
     * Comes from the saved Bundle or is kept by onDestroyView; 0 is treated as no offset and is
     * not re-applied.
     */
    private float headerPosition = 0;
    private ParallaxHeaderScrollListener headerHelper;
    /**
     * Captured in onPause and handed to the next ParallaxHeaderScrollListener that onCreateView
     * builds.
     */
    private ParallaxHeaderScrollListener.OffsetSource headerState;

    /**
     * Pager page saved in onPause and restored without animation in onResume.
     */
    private int currentPage = 0;

    public OverviewFragment() {

    }

    public static Fragment newInstance() {
        return new OverviewFragment();
    }

    private void scheduleRefreshStop() {
        // The Handler binds to the calling thread's looper, which is the main thread for these
        // callbacks; the spinner is hidden after 1.5 s whatever the server did.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // An unregistered user gets a new-user request with the listener attached first, while a
        // registered user only triggers the updater; both paths stop the spinner after 1500 ms.
        if (!ServiceLocator.getDataStore().getSettings().isRegistered()) {
            AppServices.getServer().registerUserResponse(this);
            AppServices.getServer().newUser().execute();
        } else {
            AppServices.getDecisionEngine().getUpdater().update();
        }
        scheduleRefreshStop();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void handleUserResponse(final User userObj, final Map<String, String> inputData) {
        // A null user or a missing access token is ignored and leaves the listener registered, so
        // a later reply can still complete registration.
        if (userObj != null && userObj.accessToken != null) {
            AppServices.getServer().unregisterUserResponse(this);
            AppServices.getDecisionEngine().getUpdater().update();
            scheduleRefreshStop();
            // Periodic sync is scheduled, and one sync also runs right away rather than waiting
            // for the first period.
            SyncWorker.schedulePeriodicSync();
            SyncWorker.runSyncOnce();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a MyApplication, or this cast throws.
        user = ((MyApplication) getActivity().getApplicationContext()).getOrCreateUser();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Set restore state
        if (savedInstanceState != null) {
            headerPosition = savedInstanceState.getFloat("headerPosition", 0);
            listState = savedInstanceState.getParcelable("listState");
        }

        final Activity activity = getActivity();

        rootView = ThemedInflater.inflateThemed(inflater, container, R.layout.fragment_overview_orig);

        // SwipeRefreshLayout
        refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);
        refreshLayout.setProgressViewEndTarget(false, getResources().getDimensionPixelSize(R.dimen.main_pull_to_referesh_height));
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        widgetsPager = (StackWidgetsPagerView) rootView.findViewById(R.id.widgets);
        View prevArrow = rootView.findViewById(R.id.widget_prev_button);
        View nextArrow = rootView.findViewById(R.id.widget_next_button);
        widgetsPager.setLeftRightArrows(prevArrow, nextArrow);

        if (pendingPage > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (widgetsPager != null)
                        widgetsPager.setCurrentItem(pendingPage, true);
                    pendingPage = -1;
                }
            }, 1000);
        }

        listView = (ListView) rootView.findViewById(R.id.list);

        // get height of the widget panel
        View headerView = new View(activity);
        // The empty spacer header has the same height as the widget panel, so the first feed row
        // starts just below the panel.
        int widgetBoxHeight = getResources().getDimensionPixelOffset(R.dimen.feed_widget_panel_height);
        headerView.setLayoutParams(
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        widgetBoxHeight));

        // setup paralax
        View header = rootView.findViewById(R.id.widget);
        // Passing headerState lets the new listener continue from the source captured in the last
        // onPause; it is null on first creation.
        headerHelper = new ParallaxHeaderScrollListener(listView, header, widgetBoxHeight, headerState);

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        feedAdapter = new FeedAdapter(activity, listView, listState);
        listView.setAdapter(feedAdapter);

        if (!ServiceLocator.getDataStore().getSettings().isRegistered()) {
            AppServices.getServer().registerUserResponse(this);
            AppServices.getServer().newUser().execute();
            // Posted so the spinner is shown once the layout is attached; it is later hidden by
            // scheduleRefreshStop after a successful reply, by onError, or by a manual refresh.
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            AppServices.getDecisionEngine().getUpdater().update();
        }

        // After screen rotation we will set the 'header'
        if (headerPosition != 0) {
            headerHelper.setOffset(headerPosition);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Save the scroll state and header position state
        listState = listView.onSaveInstanceState();
        headerPosition = headerHelper.getOffset();

        // Unregister the feed adapter
        if (feedAdapter != null) {
            // unregisterListener is called before the reference is dropped; the next onCreateView
            // builds a fresh adapter from the saved listState.
            feedAdapter.unregisterListener();
            feedAdapter = null;
        }

        if (widgetsPager != null) {
            widgetsPager.refresh();
        }
        headerHelper.release();

        // Nulling listView makes onSaveInstanceState save the two values kept above.
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onError() {
        if (refreshLayout != null) {
            // View.post runs the change on the UI thread, whatever thread reports the error.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });

        }
    }

    @Override
    public void onPause() {
        // Header source and pager page are read while the views still exist; the next onCreateView
        // and onResume use them.
        headerState = headerHelper.getOffsetSource();

        currentPage = widgetsPager.getCurrentItem();
        super.onPause();
    }

    @Override
    public void onResponse(final Object responseObj, final Map inputData) {
        handleUserResponse((User) responseObj, inputData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps without animation so the user lands on the page they left.
        widgetsPager.setCurrentItem(currentPage, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both are null-checked because state may be saved after onDestroyView, which kept them.
        if (headerHelper != null && listView != null) {
            headerPosition = headerHelper.getOffset();
            listState = listView.onSaveInstanceState();
        }
        outState.putFloat("headerPosition", headerPosition);
        // These keys must match the ones read in onCreateView.
        outState.putParcelable("listState", listState);
    }

    @Override
    public void onDestroy() {
        // A registration reply that comes later has no screen to reach
        AppServices.getServer().unregisterUserResponse(this);
        super.onDestroy();
    }
}
