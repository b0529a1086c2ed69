/*
 * Quiz feed item: loadQuiz copies quiz and category data into public string fields, which callers
 * read directly; descriptor and actions are null.
 */
package com.sromku.common.feed;

import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;

import java.util.List;

public class QuizItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    public String mQuizId;
    public String mQuizName;
    public String mQuizNumQuestions;
    public String mQuizImage;
    public String mCategoryName;
    public String mCategoryDesc;
    public String mCategoryUrl;

    @Override
    public int getType() {
        return Item.TYPE_QUIZ;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return null;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    /**
     * Converts numbers to strings; a quiz with id 7 and 12 questions gives mQuizId "7" and
     * mQuizNumQuestions "12 questions". A null quiz or category throws NullPointerException.
     */
    public void loadQuiz(Quiz quiz, QuizCategory category) {
        mQuizId = Integer.toString(quiz.id);
        mQuizName = quiz.getName();
        mQuizNumQuestions = Integer.toString(quiz.questions.size()) + " questions";
        mQuizImage = quiz.imageUrl;
        mCategoryName = category.name;
        mCategoryDesc = category.description;
        mCategoryUrl = category.imageUrl;
    }
}
