/*
 * Shows a quiz promotion card in which the whole card is the tap target. A tap reports a tracking
 * event, sets the "quizzes_promotion_state" setting to 1 and then opens QuizHomeActivity.
 */
package com.rendalio.enfree.duedate.views.cards.quiz;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.quiz.QuizHomeActivity;
import com.sromku.common.ServiceLocator;

/**
 * UI component for quiz promotion feed card.
 */
public class QuizzesPromotionCardView extends LinearLayout {

    public QuizzesPromotionCardView(Context context) {
        this(context, null);
    }

    public QuizzesPromotionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizzesPromotionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_quiz_promotion_feed, this, true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getTracker().trackEvent("pressed quiz promotion from feed");
                // The setting is written before the activity launch, so the state is recorded even
                // if starting the activity throws.
                ServiceLocator.getDataStore().getSettings()
                        .putInt("quizzes_promotion_state", 1);

                // The intent is built from the tapped view's context, which is the context this
                // card was created with.
                Intent quizIntent = new Intent(v.getContext(), QuizHomeActivity.class);
                v.getContext().startActivity(quizIntent);
            }
        });
    }
}
