/*
 * Summarises a Quizzer on the quizzes home screen: how many quizzes there are, how many were
 * answered, and the counts of gold, silver and bronze medals. The constructor finds the views once
 * in the inflated layout. setQuizzer then reads each number from the Quizzer and writes it as
 * text.
 */
package com.rendalio.enfree.duedate.views.quizzes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.quiz.QuizMedal;
import com.sromku.common.models.quiz.Quizzer;

public class QuizzesHomeStatusView extends RelativeLayout {

    private TextView numberOfQuizzes;
    private TextView numberOfAnswered;
    private TextView goldText;
    private TextView goldNumber;
    private TextView silverNumber;
    private TextView bronzeNumber;

    public QuizzesHomeStatusView(Context context) {
        this(context, null);
    }

    public QuizzesHomeStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizzesHomeStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // and inflate our content into it
        View v = LayoutInflater.from(context).inflate(R.layout.view_quiz_home_status, this, true);
        numberOfQuizzes = (TextView) v.findViewById(R.id.summary_number_of_quizes);
        numberOfAnswered = (TextView) v.findViewById(R.id.summary_number_of_answered);
        goldText = (TextView) v.findViewById(R.id.summary_number_of_gold_text);
        goldNumber = (TextView) v.findViewById(R.id.summary_number_of_gold);
        silverNumber = (TextView) v.findViewById(R.id.summary_number_of_silver);
        bronzeNumber = (TextView) v.findViewById(R.id.summary_number_of_bronze);
    }

    public void setQuizzer(Quizzer quizzer) {
        // Available is the size of mQuizzes; for example, 12 entries show "12 Available".
        numberOfQuizzes.setText(Integer.toString(quizzer.mQuizzes.size()) + " Available");
        numberOfAnswered.setText(Integer.toString(quizzer.getNumAnswered()) + " Answered");

        String count;
        // The gold count feeds two views, a sentence like "3 Gold Medals" and the bare number,
        // while silver and bronze only get the bare number.
        count = Integer.toString(quizzer.getNumByType(QuizMedal.GOLD));
        goldText.setText(count + " Gold Medals");
        goldNumber.setText(count);
        count = Integer.toString(quizzer.getNumByType(QuizMedal.SILVER));
        silverNumber.setText(count);
        count = Integer.toString(quizzer.getNumByType(QuizMedal.BRONZE));
        bronzeNumber.setText(count);
    }
}
