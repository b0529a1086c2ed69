/*
 * Displays a quiz that is not yet available as the grey quiz image plus the quiz name. setQuiz
 * loads the grey drawable through the ServiceLocator context and copies the name; nothing else
 * about the quiz is read.
 */
package com.rendalio.enfree.duedate.views.quizzes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;

public class QuizLockedView extends LinearLayout {

    private final TextView shortName;
    private final ImageView image;

    public QuizLockedView(Context context) {
        this(context, null);
    }

    public QuizLockedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and view lookup happen once per instance,
     * before setQuiz.
     */
    public QuizLockedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // and inflate our content into it
        LayoutInflater.from(context).inflate(R.layout.view_quiz_locked, this, true);

        shortName = (TextView) findViewById(R.id.quiz_short_name_top);
        image = (ImageView) findViewById(R.id.quiz_image);
    }

    public void setQuiz (Quiz quiz) {
        image.setImageDrawable(ServiceLocator.getContext().getDrawable(R.drawable.quiz_question_grey));
        shortName.setText(quiz.getName());
    }
}
