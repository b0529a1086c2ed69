/*
 * Shows a quiz suggestion card. setItem casts the feed item's content to QuizItem and fills the
 * quiz and category views, loading both images through grayscale loaders that were bound to their
 * image views once in the constructor. The two button layouts run the same steps: they write quiz
 * state 10 and the current time to settings, then dismiss the current feed card through the
 * decision engine. Only the left one also reports a tracking event. The click handlers never read
 * quizItem, so they work even before setItem has run.
 */
package com.rendalio.enfree.duedate.views.cards.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.GrayscaleImageLoader;
import com.sromku.common.feed.QuizItem;
import com.sromku.common.storage.FeedItem;

import java.util.Calendar;

public class QuizFeedCardView extends LinearLayout {

    private final TextView quizNameView;
    private final TextView numQuestionsView;
    private final ImageView quizImageView;
    private final GrayscaleImageLoader quizImageLoader;
    private final TextView categoryNameView;
    private final TextView categoryDescriptionView;
    private final ImageView categoryIconView;
    private final GrayscaleImageLoader categoryIconLoader;
    private final LinearLayout leftButtonLayout;
    private final LinearLayout rightButtonLayout;

    /**
     * Null until setItem runs, and replaced on each later call.
     */
    private QuizItem quizItem;

    public QuizFeedCardView(Context context) {
        this(context, null);
    }

    public QuizFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the findViewById calls below, or they return null.
        LayoutInflater.from(context).inflate(R.layout.view_quiz_feed, this, true);

        leftButtonLayout = (LinearLayout) findViewById(R.id.button_left_layout);
        rightButtonLayout = (LinearLayout) findViewById(R.id.button_right_layout);

        quizNameView = (TextView)findViewById(R.id.quiz_name);
        numQuestionsView = (TextView)findViewById(R.id.num_questions);
        quizImageView = (ImageView)findViewById(R.id.quiz_image);
        // Each loader is tied to a single ImageView for the card's lifetime and is reused by every
        // setItem call.
        quizImageLoader = new GrayscaleImageLoader(quizImageView);

        categoryNameView = (TextView)findViewById(R.id.category_name);
        categoryDescriptionView = (TextView)findViewById(R.id.category_description);
        categoryIconView = (ImageView) findViewById(R.id.category_icon);
        categoryIconLoader = new GrayscaleImageLoader(categoryIconView);

        leftButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings write happens before the dismissal, so the state is stored even if
                // dismissing detaches this card.
                saveQuizState(10);
                dismissCard();
                ServiceLocator.getTracker().trackEvent("pressed later from feed");
            }
        });

        rightButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as the left button, but with no tracking event.
                saveQuizState(10);
                dismissCard();
            }
        });

    }

    /**
     * Does not open a quiz; it only dismisses the current feed card.
     */
    private void dismissCard() {
        AppServices.getDecisionEngine().getFeed()
                .dismissCurrentCard();
    }

    /**
     * Writes two settings: "quiz_state" gets the given state, and "quiz_last_suggested" gets the
     * current time in epoch milliseconds. It is static because it touches no instance fields.
     */
    private static void saveQuizState(int state) {
        ServiceLocator.getDataStore().getSettings()
                .putInt("quiz_state", state);
        ServiceLocator.getDataStore().getSettings()
                .putLong("quiz_last_suggested", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Set quiz item
     */
    public void setItem(FeedItem item) {

        // Throws ClassCastException if the item's content is not a QuizItem.
        quizItem = (QuizItem) item.content;

        // quiz items
        quizNameView.setText(quizItem.mQuizName);
        numQuestionsView.setText(quizItem.mQuizNumQuestions);
        quizImageLoader.load(quizItem.mQuizImage);

        // category items
        categoryNameView.setText(quizItem.mCategoryName);
        categoryDescriptionView.setText(quizItem.mCategoryDesc);
        // The category icon comes from mCategoryUrl, while the quiz picture comes from mQuizImage.
        categoryIconLoader.load(quizItem.mCategoryUrl);
    }
}
