/*
 * Inflates the weight card and sends both of its buttons through saveWeightState, which writes two
 * settings and removes the feed's current card. Only the right button goes on to open
 * WeightActivity.
 */
package com.rendalio.enfree.duedate.views.cards.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.weight.WeightActivity;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;

import java.util.Calendar;

/**
 * Feed card that asks to log the weight. Both buttons save weight state 10 and the suggestion
 * time, which WeightSuggestion reads to remove the card and to wait before the next one.
 */
public class WeightFeedCardView extends LinearLayout {

    public WeightFeedCardView(Context context) {
        this(context, null);
    }

    public WeightFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_weight_feed, this, true);

        // The left button only records the state and dismisses the card. No screen opens.
        findViewById(R.id.button_left_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeightState(10);
            }
        });

        findViewById(R.id.button_right_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is saved and the card dismissed before the weight screen is started.
                saveWeightState(10);
                v.getContext().startActivity(new Intent(v.getContext(), WeightActivity.class));
            }
        });
    }

    /**
     * The timestamp is the current time in epoch milliseconds. The feed dismisses whichever card
     * it holds as current, not this view by reference.
     */
    private static void saveWeightState(int state) {
        ServiceLocator.getDataStore().getSettings()
                .putInt("weight_state", state);
        ServiceLocator.getDataStore().getSettings()
                .putLong("weight_last_suggested", Calendar.getInstance().getTimeInMillis());
        AppServices.getDecisionEngine().getFeed()
                .dismissCurrentCard();
    }
}
