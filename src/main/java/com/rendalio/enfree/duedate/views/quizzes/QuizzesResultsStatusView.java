/*
 * Shows a quiz's result: the percentage as text and as a progress bar, a medal trophy, and a medal
 * message. setQuiz takes the text and number from the quiz and resolves the trophy image and
 * message through QuizViewHelper.
 */
package com.rendalio.enfree.duedate.views.quizzes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.helpers.QuizViewHelper;
import com.sromku.common.models.quiz.Quiz;

public class QuizzesResultsStatusView extends LinearLayout {

    private final TextView percentageText;
    private final TextView encourageText;
    private final ProgressBar progressBar;
    private final ImageView trophy;

    public QuizzesResultsStatusView(Context context) {
        this(context, null);
    }

    public QuizzesResultsStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizzesResultsStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // and inflate our content into it
        View v = LayoutInflater.from(context).inflate(R.layout.view_quiz_results_status, this, true);

        percentageText = (TextView) v.findViewById(R.id.percentage_text);
        encourageText = (TextView) v.findViewById(R.id.encourage_text);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        trophy = (ImageView) v.findViewById(R.id.trophy);
    }

    public void setQuiz(Quiz quiz) {
        percentageText.setText(quiz.getPercentageString());

        // Cast to int for setProgress, so any fractional part is dropped; for example, 87.9
        // becomes 87. The text above keeps the quiz's own formatting.
        int percentage = (int) quiz.getPercentage();
        progressBar.setProgress(percentage);

        int drawable = QuizViewHelper.getMedalTrophy(quiz);

        trophy.setImageResource(drawable);

        encourageText.setText(QuizViewHelper.getMedalMessage(quiz));
    }
}
