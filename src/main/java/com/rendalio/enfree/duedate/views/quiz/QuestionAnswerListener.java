/*
 * Callback that tells its receiver whether the tapped answer was the correct one.
 */
package com.rendalio.enfree.duedate.views.quiz;

public interface QuestionAnswerListener {

    public void onAnswered(boolean isRight);
}
