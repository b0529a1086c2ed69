/*
 * Drives a three-step rating card. setupViews sets the starting texts and two button handlers: the
 * left button stores rating_state 11 and the right stores 12, and both dismiss the current feed
 * card. The first change on the rating bar locks the bar, shows the feedback prompt for ratings
 * below 4 or the store prompt otherwise, and blinks the right button. Each prompt replaces the
 * right button's handler with one that stores 13, dismisses the card and opens email or the store.
 * The left button keeps its handler from the start state.
 */
package com.rendalio.enfree.duedate.views.cards.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;

/**
 * UI component for rating feed card
 * This card comes in 3 different states:
 * - Start state: user must choose a star rating
 * - If the rating selected is less than 4 stars, then a prompt is shown to send us feedback
 * - If the rating selected is 4 stars or more, then a prompt is shown to rate on store
 */
public class RatingCardView extends LinearLayout {

    private final RatingBar ratingBar;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView leftButtonText;
    private final TextView rightButtonText;
    private final LinearLayout leftButtonLayout;
    private final LinearLayout rightButtonLayout;
    private final LinearLayout ratingCardLayout;

    public RatingCardView(Context context) {
        this(context, null);
    }

    public RatingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with the context from ServiceLocator rather than the
        // constructor's context, so that context supplies the inflater's resources and theme.
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_rating_feed, this, true);

        ratingBar = (RatingBar) findViewById(R.id.rating);

        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);

        leftButtonText = (TextView) findViewById(R.id.button_left_text);
        rightButtonText = (TextView) findViewById(R.id.button_right_text);
        leftButtonLayout = (LinearLayout) findViewById(R.id.button_left_layout);
        rightButtonLayout = (LinearLayout) findViewById(R.id.button_right_layout);
        ratingCardLayout = (LinearLayout) findViewById(R.id.rating_card);

        // Runs last because it uses every view field assigned above.
        setupViews();
    }

    /**
     * Set base rating state
     * Set title, description and button actions
     */
    private void setupViews() {
        titleView.setText(getContext().getString(R.string.rating_feed_title));
        descriptionView.setText(getContext().getString(R.string.rating_feed_body));

        rightButtonText.setText(getContext().getString(R.string.rating_feed_button_right));
        leftButtonText.setText(getContext().getString(R.string.rating_feed_button_left));

        leftButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating states share the key "rating_state", so each write replaces the earlier
                // value.
                saveRatingState(11);
                dismissCard();
            }
        });

        rightButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies only until a rating is picked; either prompt then replaces this
                // listener.
                saveRatingState(12);
                dismissCard();
            }
        });

        // Makes the bar accept touches in the starting state. The listener turns it back into an
        // indicator after the first change.
        ratingBar.setIsIndicator(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // blink the right button to draw attention to it
            private void pulseRightButton() {
                // A single target value animates from the current alpha to 0. With 500 ms runs, 5
                // repeats and REVERSE mode, there are 6 runs (about 3000 ms) of fade out and fade
                // in.
                ObjectAnimator animator = ObjectAnimator.ofFloat(rightButtonLayout, "alpha", 0f);
                animator.setDuration(500);
                animator.setRepeatCount(5);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Forces full opacity at the end, so the button never stays faded,
                        // whatever alpha the animation stopped at.
                        rightButtonLayout.setAlpha(1);
                    }
                });
                animator.start();
            }

            @Override
            public void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {

                // stop receiving the event
                ratingBar.setIsIndicator(true);

                // show prompt based on the rating
                if (newRating < 4) {
                    showFeedbackPrompt();
                } else {
                    showStorePrompt();
                }

                pulseRightButton();
            }

        });

        // remove the click action from the whole card
        ratingCardLayout.setOnClickListener(null);
    }

    /**
     * Changes only the title, description and right button. The card itself stays unclickable, as
     * set in setupViews.
     */
    private void showFeedbackPrompt() {
        titleView.setText("Thanks for your time.");
        descriptionView.setText(
                "We're always working to make things better. Please share specific feedback about what you'd like to see improved.");
        rightButtonText.setText("Leave feedback");

        rightButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same completed state, 13, as the store prompt. The card is dismissed
                // before the mail chooser opens.
                saveRatingState(13);
                dismissCard();

                // open a mail program in order to provide feedback
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@app.example", null));
                // Starts the chooser from the activity held by ServiceLocator, not from this
                // view's context.
                ServiceLocator.getActivity()
                        .startActivity(Intent.createChooser(email, "Send email..."));
            }
        });

        // remove the click action from the whole card
        ratingCardLayout.setOnClickListener(null);
    }

    /**
     * Static, because it only writes the given state to settings and uses no instance fields.
     */
    private static void saveRatingState(int state) {
        ServiceLocator.getDataStore().getSettings()
                .putInt("rating_state", state);
    }

    private void dismissCard() {
        AppServices.getDecisionEngine().getFeed()
                .dismissCurrentCard();
    }

    /**
     * The same listener is put on both the right button and the whole card, so a tap anywhere on
     * the card leads to the store.
     */
    private void showStorePrompt() {
        titleView.setText("You're happy, we're happy.");
        descriptionView.setText(
                "Please share this rating of our app on Google Play Store by tapping \"Continue\"!");
        rightButtonText.setText("Continue");

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRatingState(13);
                dismissCard();
                final Activity activity = ServiceLocator.getActivity();
                // The running app's package name is used as the store listing id.
                final String activityPackageName = activity.getPackageName();

                // open on store
                try {
                    // Tries the market: scheme first. If no installed app handles it,
                    // ActivityNotFoundException is thrown and the catch opens the same listing as
                    // a web URL.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activityPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + activityPackageName)));
                }
            }
        };

        rightButtonLayout.setOnClickListener(clickListener);
        ratingCardLayout.setOnClickListener(clickListener);
    }
}
