/*
 * Shows the baby half of a week's info: body text, a row of looks-like image cards, and weight and
 * height widgets. The host activity supplies the WeekInfo through WeekInfoProvider, which onAttach
 * checks. onCreateView finds the views and calls bindWeekInfo, which asks the provider once per
 * created view. A null WeekInfo stops binding and leaves the layout's own content in place.
 */
package com.rendalio.enfree.duedate.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.ImageItem;
import com.prirero.app.model.dataobjects.WeekInfo;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemedInflater;
import com.rendalio.enfree.duedate.views.cards.weeks.ImageCardView;
import com.rendalio.enfree.duedate.views.callbacks.WeekInfoProvider;
import com.rendalio.enfree.duedate.views.widgets.HeightWidgetView;
import com.rendalio.enfree.duedate.views.widgets.WeightWidgetView;

import java.util.ArrayList;

public class WeekBabyFragment extends Fragment {
    private View rootView;
    private WeekInfoProvider listener;
    private WeekInfo weekInfo;
    private TextView bodyText;
    private WeightWidgetView weightWidget;
    private HeightWidgetView heightWidget;
    private LinearLayout imagesLayout;
    private LinearLayout.LayoutParams imageParams;
    private View imagesContainer;

    public WeekBabyFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new WeekBabyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement WeekInfoProvider fails here, at attach time, with a
            // message naming the activity, rather than later at the first onConfirm call.
            this.listener = (WeekInfoProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WeekInfoProvider");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ThemedInflater.inflateThemed(inflater, container, R.layout.fragment_week_info_baby);

        bodyText = (TextView) rootView.findViewById(R.id.body);
        imagesLayout = (LinearLayout) rootView.findViewById(R.id.images);
        imagesContainer = rootView.findViewById(R.id.images_container);
        // getDimension returns a float that the cast truncates, so 120.75 px becomes 120; the same
        // value is used for width and height, so every card is square.
        int imageSize = (int) getResources().getDimension(R.dimen.week_screen_about_images_height);
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);

        weightWidget = (WeightWidgetView) rootView.findViewById(R.id.weightWidget);
        heightWidget = (HeightWidgetView) rootView.findViewById(R.id.heightWidget);

        bindWeekInfo();

        return rootView;
    }

    private void bindWeekInfo() {
        // listener is set in onAttach, which runs before onCreateView, so it is non-null here.
        weekInfo = listener.onConfirm();
        if (weekInfo == null) {
            showEmpty();
            return;
        }

        bodyText.setText(weekInfo.getBaby());

        // prepare images list "Looks like"
        imagesLayout.removeAllViews();
        ArrayList<ImageItem> looksLikeImages = weekInfo.getBabyLooksLike();
        if (looksLikeImages != null) {
            for (ImageItem wi : looksLikeImages) {
                ImageCardView iv = new ImageCardView(getActivity().getApplicationContext());
                iv.setUrl(wi.url);
                iv.setTitle(wi.title);
                imagesLayout.addView(iv, imageParams);
            }
        } else {
            // Only a null list hides the row; an empty list keeps it visible with no cards.
            imagesContainer.setVisibility(View.GONE);
        }

        weightWidget.setWeight(weekInfo.getWeight());
        heightWidget.setHeight(weekInfo.getHeight());
    }

    private void showEmpty() {
        // No empty state is shown
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
