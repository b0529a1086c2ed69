/*
 * Displays a completed quiz as its score text and a trophy image. setQuiz reads the rate string
 * from the quiz and asks QuizViewHelper for the matching trophy drawable resource, the same lookup
 * QuizzesResultsStatusView uses.
 */
package com.rendalio.enfree.duedate.views.quizzes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.helpers.QuizViewHelper;
import com.sromku.common.models.quiz.Quiz;

public class QuizFinishedView extends LinearLayout {

    private final ImageView trophy;
    private final TextView ratio;

    public QuizFinishedView(Context context) {
        this(context, null);
    }

    public QuizFinishedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the layout is inflated and both views are found
     * before setQuiz can run.
     */
    public QuizFinishedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // and inflate our content into it
        LayoutInflater.from(context).inflate(R.layout.view_quiz_finished, this, true);

        trophy = (ImageView) findViewById(R.id.trophy);
        ratio = (TextView) findViewById(R.id.quiz_ratio);
    }

    public void setQuiz (Quiz quiz) {
        ratio.setText(quiz.getRate());

        int drawable = QuizViewHelper.getMedalTrophy(quiz);

        trophy.setImageResource(drawable);
    }
}
