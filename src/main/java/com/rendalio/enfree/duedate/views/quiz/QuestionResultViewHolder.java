/*
 * Shows one question's result in the results list: the chosen answer, whether it was right, and
 * the correct answer when it was not. bind first fills the shared header through the base class,
 * then colors the chosen answer green or red.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.quiz.Answer;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;

public class QuestionResultViewHolder extends QuestionViewHolder {

    private final TextView answerText;
    private final TextView rightAnswerText;
    private final TextView correctnessText;

    public QuestionResultViewHolder(View root, Quiz quiz, QuizCategory category) {
        super(root, quiz, category);
        answerText = (TextView) root.findViewById(R.id.answer_result);
        rightAnswerText = (TextView) root.findViewById(R.id.right_answer_result);
        correctnessText = (TextView) root.findViewById(R.id.is_right_text);
    }

    @Override
    public void bind(Question question){
        super.bind(question);

        // The chosen answer is dereferenced without a check, so bind needs a question that has
        // one.
        Answer answer = question.getAnswer();
        answerText.setText(answer.answer);

        int green = Color.parseColor("#4CCB6B");
        if (answer.isCorrect) {
            // The right-answer row is hidden because the chosen answer is already the right one.
            // The wrong-answer branch shows it again on recycled rows whenever a right answer
            // exists.
            rightAnswerText.setVisibility(View.GONE);
            answerText.setBackgroundColor(green);
            correctnessText.setText("Correct answer");
            correctnessText.setTextColor(green);
        } else {
            Answer rightAnswer = question.getRightAnswer();
            if (rightAnswer != null) {
                rightAnswerText.setText(rightAnswer.answer);
                rightAnswerText.setVisibility(View.VISIBLE);
                rightAnswerText.setBackgroundColor(green);
            }
            // The same red is used for both the answer background and the verdict text.
            answerText.setBackgroundColor(Color.parseColor("#EE554D"));
            correctnessText.setText("Wrong Answer");
            correctnessText.setTextColor(Color.parseColor("#EE554D"));
        }
    }
}
