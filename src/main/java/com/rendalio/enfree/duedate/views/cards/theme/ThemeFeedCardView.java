/*
 * Shows a theme card that inflates its layout and opens ThemeSelectActivity when its inner card
 * view is tapped. Nothing is stored and the card is not dismissed.
 */
package com.rendalio.enfree.duedate.views.cards.theme;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.ThemeSelectActivity;

/**
 * UI component for theme feed card
 */
public class ThemeFeedCardView extends LinearLayout {
    public ThemeFeedCardView(Context context) {
        this(context, null);
    }

    public ThemeFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_theme_feed, this, true);

        // The listener goes on the inflated card_view child rather than on this root layout, so
        // only taps on that child launch the activity.
        View cardView = this.findViewById(R.id.card_view);
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open Theme activity
                Intent themeSelectActivityIntent = new Intent(v.getContext(), ThemeSelectActivity.class);
                // Starts the activity from the tapped view's context, which is the one this card
                // was created with.
                v.getContext()
                        .startActivity(themeSelectActivityIntent);
            }
        });

    }

}
